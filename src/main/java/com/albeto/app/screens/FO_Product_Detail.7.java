package com.albeto.app.screens;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen. Its fields hold the main product parsed by OptionLoadTask, and several of
 * them are also overwritten by the related products in the same response.
 */
public class FO_Product_Detail extends AppCompatActivity {

    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    Dialog progressDialog;
    /**
     * Options of the main product, refilled on each parse and grouped by kind in the order select,
     * textarea, text, radio, checkbox.
     */
    ArrayList<ProductInfo2> cartItems = new ArrayList<ProductInfo2>();
    /**
     * Pre-order dates of the main product; related products keep their own lists on their
     * OrderData.
     */
    ArrayList<LabelHolder> dateEntries = new ArrayList<LabelHolder>();
    ImageView productImage2;
    int selectedIndex;
    String customerId2;
    String productId2;
    String dashboardColor;
    String iconColor;
    String navTopColor;
    String productImage;
    String platform;
    String errorMessage;
    String bookingDate;
    String errorDetail;
    String lastError;
    /**
     * Assigned from each related product's currency, and also stamped on every option value,
     * including the main product's.
     */
    String currency;
    /**
     * The main product's currency from the detail response.
     */
    String currency2;
    String mainProductName;
    String featuredImage;
    String schedulePlanId;
    String releasePeriod;
    String preOrderCalendar;
    /**
     * Assigned the name of each related product during parsing.
     */
    String cartId;
    String deliveryOption;
    String pickupOption;
    /**
     * Assigned the featured image of each related product during parsing.
     */
    String expiryText;
    String originalPrice;
    String availability;
    String storeCategoryId;

    {
        // storeCategoryId starts as null while the other parsed strings start empty, so code
        // reading it has to handle null. A response without any schedule_plan leaves it that way.
        storeCategoryId = null;
        originalPrice = "";
        currency2 = "";
        mainProductName = "";
        featuredImage = "";
        schedulePlanId = "";
        releasePeriod = "";
        preOrderCalendar = "";

        deliveryOption = "";
        pickupOption = "";
        availability = "";

    }

    /**
     * Fetches the product detail by GET and parses it on the background thread. The main product
     * fills activity fields and cartItems, and related products become OrderData entries in items.
     * Failure is reported through failed and errorMessage, and doInBackground always returns null.
     */
    public class OptionLoadTask extends AsyncTask<String, String, String> {
        /**
         * Set to true by the JSONException and IOException handlers. Swallowed option and special
         * errors, and the early returns for a missing related list, leave it false.
         */
        boolean failed = false;
        ArrayList<OrderData> items = new ArrayList<>();
        String status;
        /**
         * Used to build the request URL, then reassigned for every related product with a
         * product_id.
         */
        String productId;
        String extraText = "";
        String statusMessage;
        String infoMessage;
        /**
         * Set only on a non-OK status whose result is an object.
         */
        String redirectUrl = "";
        /**
         * Shadows the activity's errorMessage field; every error write in this task goes to this
         * one.
         */
        String errorMessage = "";

        @Override
        protected String doInBackground(String... strings) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            Calendar cal = Calendar.getInstance();
            dateFormat.format(cal.getTime());

            SharedPreferences sharedPref_Agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = (sharedPref_Agent.getString("agent", "null"));

            // The product id comes from this task's productId field, which the related loop below
            // later overwrites with each related product's id.
            String api_url = getResources().getString(R.string.app_url_api_order) + "?module=product&action=detail" + "&platform=" + platform + "&product_id=" + productId;

            // Only spaces are escaped; other reserved characters in platform or productId are sent
            // as they are.
            api_url = api_url.replace(" ", "%20");

            //create objects for net connections
            String url = api_url;

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // getResponseCode sends the request. On an error status the getInputStream call
                // below throws rather than returning the error body.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String jsonStr = response.toString();

                try {
                    JSONObject jObj = new JSONObject(jsonStr);

                    // status is required; without it the parse fails through the outer
                    // JSONException handler. The comparison with OK is exact and case-sensitive.
                    status = jObj.getString("status");

                    if (status.equals("OK")) {
                        boolean containsId;

                        // On success statusMessage is "none", and message, when present, goes to
                        // infoMessage.
                        statusMessage = "none";

                        containsId = jObj.has("message");

                        if (containsId) {
                            infoMessage = jObj.getString("message");
                        }

                        // name, currency, price.original, featured_image, service.delivery,
                        // service.pickup and is_available are all required. A missing one throws
                        // to the outer handler, which marks the task failed. Fields assigned
                        // before the missing key keep their new values, and the rest keep their
                        // old ones.
                        JSONObject resultResponse = jObj.getJSONObject("result");

                        mainProductName = resultResponse.getString("name");
                        currency2 = resultResponse.getString("currency");

                        JSONObject price3 = resultResponse.getJSONObject("price");
                        originalPrice = price3.getString("original");
                        featuredImage = resultResponse.getString("featured_image");

                        JSONObject serviceResponse = resultResponse.getJSONObject("service");
                        deliveryOption = serviceResponse.getString("delivery");
                        pickupOption = serviceResponse.getString("pickup");

                        availability = resultResponse.getString("is_available");


                        String date_end = "";
                        String date_start;
                        String price2;
                        String priority;

                        ArrayList<ProductDetails> specialEntries = new ArrayList<>();

                        // Errors in the special price list are swallowed so a malformed entry does
                        // not stop the parse. Entries read before it stay in the list.
                        try {
                            specialEntries.clear();
                            boolean containsId3 = price3.has("special");
                            if (containsId3) {
                                JSONArray optionResponse = price3.getJSONArray("special");
                                for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                    JSONObject optionObject = optionResponse.getJSONObject(i1);

                                    price2 = optionObject.getString("price");
                                    date_end = optionObject.getString("date_end");
                                    date_start = optionObject.getString("date_start");
                                    priority = optionObject.getString("priority");

                                    ProductDetails item = new ProductDetails();
                                    item.setDateEnd(date_end);
                                    item.setDateStart(date_start);
                                    item.setPrice(price2);
                                    item.setPriority(priority);

                                    specialEntries.add(item);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Both lists are activity fields and are cleared before refilling, so a
                        // repeated parse does not append to old results. They are cleared even
                        // when the response has no options or pre-order block, which leaves them
                        // empty.
                        cartItems.clear();
                        dateEntries.clear();
                        // pre_order is parsed only when it is a JSON object. Otherwise dateEntries
                        // stays empty from the clear above, and preOrderCalendar and releasePeriod
                        // keep whatever they held before. This block sits outside any inner try,
                        // so a pre_order object without calendar or date throws to the outer
                        // JSONException handler and fails the whole task.
                        if (resultResponse.has("pre_order") && resultResponse.get("pre_order") instanceof JSONObject) {
                            JSONObject optionResponse = resultResponse.getJSONObject("pre_order");
                            optionResponse.getString("calendar");
                            preOrderCalendar = (optionResponse.getString("calendar"));


                            if (optionResponse.has("message")) {
                                optionResponse.getString("message");
                            }

                            if (optionResponse.has("release_period")) {
                                releasePeriod = optionResponse.getString("release_period");
                            }

                            // date is required inside pre_order. Each entry is read with
                            // getString, so a numeric date is stored in its text form.
                            JSONArray dateResponse = optionResponse.getJSONArray("date");
                            for (int i1 = 0; i1 < dateResponse.length(); i1++) {
                                String dateValue = dateResponse.getString(i1);

                                LabelHolder item = new LabelHolder();

                                item.setDate(dateValue);
                                dateEntries.add(item);
                            }
                        }

                        // When schedule_plan is absent or not an object, schedulePlanId keeps its
                        // earlier value (the empty string on a fresh activity) and storeCategoryId
                        // stays null. A related product with a schedule plan later overwrites both
                        // fields.
                        if (resultResponse.has("schedule_plan") && resultResponse.get("schedule_plan") instanceof JSONObject) {
                            JSONObject optionResponse = resultResponse.getJSONObject("schedule_plan");

                            schedulePlanId = (optionResponse.getString("schedule_plan_id"));

                            storeCategoryId = (optionResponse.getString("store_category_id"));
                        }

                        // Option parsing errors are swallowed. cartItems keeps the options added
                        // before the failing entry, parsing goes on to related, and failed stays
                        // false.
                        try {

                            boolean containsId2 = resultResponse.has("option");

                            // Only an object-valued option is parsed; any other shape leaves
                            // cartItems empty.
                            if (containsId2 && resultResponse.get("option") instanceof JSONObject) {
                                JSONObject optionDetails = resultResponse.getJSONObject("option");

                                boolean support_select = optionDetails.has("select");

                                // Groups are read in a fixed order: select, textarea, text, radio,
                                // checkbox. cartItems therefore lists options grouped by kind in
                                // that order, whatever their order in the response.
                                if (support_select) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("select");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        // required is kept as the raw string; no boolean
                                        // conversion happens here.
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        // An option without product_option_value gets an empty
                                        // value list rather than null.
                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            // Every option value must carry all ten keys read
                                            // below. subtract, price and weight are read as
                                            // numbers; org.json also accepts numeric strings, and
                                            // anything else throws, which ends option parsing
                                            // through the catch at the end of the block.
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                // This reads the currency field, which only the
                                                // related loop assigns; the main product's currency
                                                // went into currency2. So the main product's option
                                                // values carry whatever currency held before this
                                                // parse reached the related list. The same holds for
                                                // the other four option groups below.
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        // The kind records which JSON group the option came from.
                                        // It is separate from the type string the server sends
                                        // inside the option.
                                        item.setOptionKind("select");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setValue(value);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }
                                }

                                boolean support_textarea = optionDetails.has("textarea");

                                if (support_textarea) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("textarea");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("textarea");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setValue(value);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_text = optionDetails.has("text");

                                if (support_text) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("text");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("text");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setValue(value);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_radio = optionDetails.has("radio");

                                if (support_radio) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("radio");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("radio");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setValue(value);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }

                                boolean support_checkbox = optionDetails.has("checkbox");

                                if (support_checkbox) {
                                    JSONArray optionResponse = optionDetails.getJSONArray("checkbox");
                                    for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                        JSONObject optionObject = optionResponse.getJSONObject(i1);

                                        String product_option_id = optionObject.getString("product_option_id");
                                        String option_id = optionObject.getString("option_id");
                                        String name = optionObject.getString("name");
                                        String type = optionObject.getString("type");
                                        String value = optionObject.getString("value");
                                        String required = (optionObject.getString("required"));

                                        String product_option_value_id;
                                        String option_value_id;
                                        String option_value_name;
                                        String image;
                                        int subtract;
                                        double price;
                                        String price_prefix;
                                        double weight;
                                        String weight_prefix;
                                        String quantity;

                                        ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                        productOptionValueEntries.clear();

                                        if (optionObject.has("product_option_value")) {
                                            JSONArray optionGroups = optionObject.getJSONArray("product_option_value");
                                            for (int k = 0; k < optionGroups.length(); k++) {
                                                JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                option_value_id = optionValue_object.getString("option_value_id");
                                                option_value_name = optionValue_object.getString("name");
                                                image = optionValue_object.getString("image");
                                                quantity = optionValue_object.getString("quantity");
                                                subtract = optionValue_object.getInt("subtract");
                                                price = optionValue_object.getDouble("price");
                                                price_prefix = optionValue_object.getString("price_prefix");
                                                weight = optionValue_object.getDouble("weight");
                                                weight_prefix = optionValue_object.getString("weight_prefix");

                                                ProductItem item = new ProductItem();
                                                item.setProductOptionValueId(product_option_value_id);
                                                item.setOptionValueId(option_value_id);
                                                item.setName(option_value_name);
                                                item.setImage(image);
                                                item.setQuantity(quantity);
                                                item.setSubtract(subtract);
                                                item.setPrice(price);
                                                item.setCurrency(currency);
                                                item.setPricePrefix(price_prefix);
                                                item.setWeight(weight);
                                                item.setWeightPrefix(weight_prefix);

                                                productOptionValueEntries.add(item);
                                            }
                                        }

                                        ProductInfo2 item = new ProductInfo2();

                                        item.setOptionKind("checkbox");
                                        item.setProductOptionId(product_option_id);
                                        item.setOptionId(option_id);
                                        item.setName(name);
                                        item.setType(type);
                                        item.setValue(value);
                                        item.setRequired(required);
                                        item.setOptionValues(productOptionValueEntries);

                                        cartItems.add(item);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {


                            boolean containsId3 = resultResponse.has("related");

                            // A missing or non-array related ends the task here with failed left
                            // false. The main product's fields and cartItems are already filled at
                            // this point, and items is left untouched.
                            if (!containsId3) {
                                return null;
                            }

                            boolean test2 = resultResponse.get("related") instanceof JSONArray;

                            if (!test2) {
                                return null;
                            }

                            // items is cleared only after the checks above, so the early returns
                            // leave it as it was.
                            items.clear();

                            // Each related product is parsed with its own specials, pre-order dates and options
                            JSONArray optionResponse = resultResponse.getJSONArray("related");
                            for (int i1 = 0; i1 < optionResponse.length(); i1++) {
                                JSONObject optionObject = optionResponse.getJSONObject(i1);

                                boolean contains;

                                contains = optionObject.has("product_id");

                                ArrayList<ProductDetails> relatedSpecialEntries = new ArrayList<>();

                                // Related entries without product_id are skipped silently. Once
                                // product_id is present, name, is_available, description,
                                // featured_image, service, currency and price are required. A
                                // missing one throws to the JSONException handler and stops the
                                // loop.
                                if (contains) {
                                    // productId is the task field that also built the request URL.
                                    // cartId and, below, expiryText are activity fields. After the
                                    // loop these hold the id, name and featured image of the last
                                    // related product that had a product_id.
                                    productId = optionObject.getString("product_id");
                                    cartId = optionObject.getString("name");

                                    // From here on, availability, deliveryOption, pickupOption and
                                    // currency are the activity's own fields. Each related product
                                    // overwrites the values the main product wrote at the top of
                                    // the parse, so after the loop they hold the last related
                                    // product's values, not the main product's.
                                    availability = optionObject.getString("is_available");
                                    String description = optionObject.getString("description");
                                    expiryText = optionObject.getString("featured_image");

                                    JSONObject relatedService = optionObject.getJSONObject("service");
                                    deliveryOption = relatedService.getString("delivery");
                                    pickupOption = relatedService.getString("pickup");

                                    currency = (optionObject.getString("currency"));

                                    JSONObject relatedPrice = optionObject.getJSONObject("price");
                                    String cost = relatedPrice.getString("original");


                                    // These write the activity fields, so the last related product
                                    // with a schedule plan decides schedulePlanId and
                                    // storeCategoryId. The values stored on the related item
                                    // itself are read again further down into locals of the same
                                    // names.
                                    if (optionObject.has("schedule_plan") && optionObject.get("schedule_plan") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("schedule_plan");
                                        schedulePlanId = (optionResponse2.getString("schedule_plan_id"));

                                        storeCategoryId = (optionResponse2.getString("store_category_id"));
                                    }

                                    // A malformed special entry for a related product is
                                    // swallowed. The product keeps the specials read before it and
                                    // is still added to items.
                                    try {
                                        relatedSpecialEntries.clear();
                                        boolean hasSpecial = relatedPrice.has("special");
                                        if (hasSpecial) {
                                            JSONArray optionResponse2 = relatedPrice.getJSONArray("special");
                                            for (int i3 = 0; i3 < optionResponse2.length(); i3++) {
                                                JSONObject optionObject3 = optionResponse2.getJSONObject(i3);

                                                price2 = optionObject3.getString("price");
                                                date_end = optionObject3.getString("date_end");
                                                date_start = optionObject3.getString("date_start");
                                                priority = optionObject3.getString("priority");

                                                ProductDetails item = new ProductDetails();
                                                item.setDateEnd(date_end);
                                                item.setDateStart(date_start);
                                                item.setPrice(price2);
                                                item.setPriority(priority);

                                                relatedSpecialEntries.add(item);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    String product_option_id;
                                    String option_id;
                                    String name;
                                    String type;
                                    String value;
                                    String required;

                                    String product_option_value_id;
                                    String option_value_id;
                                    String option_value_name;
                                    String image;
                                    int subtract;
                                    double price;
                                    String price_prefix;
                                    double weight;
                                    String weight_prefix;
                                    String quantity;


                                    ArrayList<ProductInfo2> productEntries = new ArrayList<>();
                                    productEntries.clear();

                                    String calendar = null;
                                    String str_message = null;
                                    // This local list, and releasePeriod below, shadow the
                                    // activity fields of the same names. Each related product gets
                                    // its own pre-order dates, and the main product's are left
                                    // untouched. calendar and str_message stay null when there is
                                    // no pre_order object.
                                    ArrayList<LabelHolder> dateEntries = new ArrayList<LabelHolder>();

                                    dateEntries.clear();
                                    String releasePeriod = null;

                                    // Unlike the main product's pre_order, this block has no try
                                    // of its own. A missing calendar or date throws to the
                                    // JSONException handler below, which stops the related loop,
                                    // keeps the related products already added to items and marks
                                    // the task failed.
                                    if (optionObject.has("pre_order") && optionObject.get("pre_order") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("pre_order");
                                        calendar = optionResponse2.getString("calendar");

                                        if (optionResponse2.has("message")) {
                                            str_message = optionResponse2.getString("message");
                                        }

                                        if (optionResponse2.has("release_period")) {
                                            releasePeriod = optionResponse2.getString("release_period");
                                        }

                                        System.out.println("Release Period 2910: " + releasePeriod);

                                        JSONArray dates = optionResponse2.getJSONArray("date");
                                        for (int i3 = 0; i3 < dates.length(); i3++) {
                                            String dateValue = dates.getString(i3);

                                            LabelHolder item = new LabelHolder();

                                            item.setDate(dateValue);
                                            dateEntries.add(item);
                                        }
                                    }

                                    try {

                                        // getJSONObject throws when option is missing or is not an
                                        // object. The catch below swallows that, so the related
                                        // product is still added, with an empty option list. An
                                        // error partway through keeps the options parsed before
                                        // it.
                                        JSONObject optionDetails2 = optionObject.getJSONObject("option");

                                        boolean support_select = optionDetails2.has("select");

                                        if (support_select) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("select");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        // currency now holds this related product's
                                                        // currency, set above, so its option values carry
                                                        // it.
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("select");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setValue(value);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_textarea = optionDetails2.has("textarea");

                                        if (support_textarea) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("textarea");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("textarea");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setValue(value);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_text = optionDetails2.has("text");

                                        if (support_text) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("text");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("text");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setValue(value);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_radio = optionDetails2.has("radio");

                                        if (support_radio) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("radio");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("radio");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setValue(value);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }

                                        boolean support_checkbox = optionDetails2.has("checkbox");

                                        if (support_checkbox) {
                                            JSONArray optionGroups2 = optionDetails2.getJSONArray("checkbox");
                                            for (int i3 = 0; i3 < optionGroups2.length(); i3++) {
                                                JSONObject optionObject3 = optionGroups2.getJSONObject(i3);

                                                product_option_id = optionObject3.getString("product_option_id");
                                                option_id = optionObject3.getString("option_id");
                                                name = optionObject3.getString("name");
                                                type = optionObject3.getString("type");
                                                value = optionObject3.getString("value");
                                                required = (optionObject3.getString("required"));

                                                ArrayList<ProductItem> productOptionValueEntries = new ArrayList<>();

                                                productOptionValueEntries.clear();

                                                if (optionObject3.has("product_option_value")) {
                                                    JSONArray optionGroups = optionObject3.getJSONArray("product_option_value");
                                                    for (int k = 0; k < optionGroups.length(); k++) {
                                                        JSONObject optionValue_object = optionGroups.getJSONObject(k);

                                                        product_option_value_id = optionValue_object.getString("product_option_value_id");
                                                        option_value_id = optionValue_object.getString("option_value_id");
                                                        option_value_name = optionValue_object.getString("name");
                                                        image = optionValue_object.getString("image");
                                                        quantity = optionValue_object.getString("quantity");
                                                        subtract = optionValue_object.getInt("subtract");
                                                        price = optionValue_object.getDouble("price");
                                                        price_prefix = optionValue_object.getString("price_prefix");
                                                        weight = optionValue_object.getDouble("weight");
                                                        weight_prefix = optionValue_object.getString("weight_prefix");

                                                        ProductItem item = new ProductItem();
                                                        item.setProductOptionValueId(product_option_value_id);
                                                        item.setOptionValueId(option_value_id);
                                                        item.setName(option_value_name);
                                                        item.setImage(image);
                                                        item.setQuantity(quantity);
                                                        item.setSubtract(subtract);
                                                        item.setPrice(price);
                                                        item.setCurrency(currency);
                                                        item.setPricePrefix(price_prefix);
                                                        item.setWeight(weight);
                                                        item.setWeightPrefix(weight_prefix);

                                                        productOptionValueEntries.add(item);
                                                    }
                                                }

                                                ProductInfo2 item = new ProductInfo2();

                                                item.setOptionKind("checkbox");
                                                item.setProductOptionId(product_option_id);
                                                item.setOptionId(option_id);
                                                item.setName(name);
                                                item.setType(type);
                                                item.setValue(value);
                                                item.setRequired(required);
                                                item.setOptionValues(productOptionValueEntries);

                                                productEntries.add(item);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // These locals shadow the activity fields and start as null. A
                                    // related product without a schedule plan therefore gets null
                                    // ids rather than inheriting the main product's or an earlier
                                    // related product's.
                                    String schedulePlanId = null;
                                    String storeCategoryId = null;
                                    if (optionObject.has("schedule_plan") && optionObject.get("schedule_plan") instanceof JSONObject) {
                                        JSONObject optionResponse2 = optionObject.getJSONObject("schedule_plan");
                                        schedulePlanId = (optionResponse2.getString("schedule_plan_id"));

                                        storeCategoryId = (optionResponse2.getString("store_category_id"));
                                    }

                                    // The related item mixes two sources. productId, cartId,
                                    // expiryText, deliveryOption, pickupOption, currency and
                                    // availability were just set from this product's fields.
                                    // schedulePlanId, storeCategoryId, releasePeriod and
                                    // dateEntries are the locals declared above.
                                    OrderData item = new OrderData();

                                    item.setProductId(productId);
                                    item.setName(cartId);
                                    item.setDescription(description);
                                    item.setFeaturedImage(expiryText);
                                    item.setDelivery(deliveryOption);
                                    item.setPickup(pickupOption);
                                    item.setCurrency(currency);
                                    item.setOptions(productEntries);
                                    item.setOriginalPrice(cost);
                                    item.setSchedulePlanId(schedulePlanId);
                                    item.setStoreCategoryId(storeCategoryId);
                                    item.setReleasePeriod(releasePeriod);
                                    item.setPreOrderDates(dateEntries);
                                    item.setPreOrderMessage(str_message);
                                    item.setCalendar(calendar);
                                    item.setSpecialPrices(relatedSpecialEntries);
                                    item.setAvailability(availability);

                                    items.add(item);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("error", "cannot fetch data 0" + e);
                            failed = true;

                            errorMessage = e.getMessage() + " \n " + response.toString();
                        }

                        // Every path returns null; results travel through the task's fields and
                        // the activity's fields instead.
                        return null;

                    } else {

                        // On any status other than the exact string OK, message is required.
                        // statusMessage is "none" only on the OK path.
                        statusMessage = jObj.getString("message");

                        // getString turns any non-null result into text, so a JSON object shows up
                        // as a string starting with a brace, and only then is redirect read. A
                        // missing result, or a missing redirect inside an object, throws to the
                        // handler below and marks the task failed.
                        if (jObj.getString("result").startsWith("{")) {
                            JSONObject resultResponse = jObj.getJSONObject("result");

                            redirectUrl = (resultResponse.getString("redirect"));
                        }
                        return null;
                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;

                    errorMessage = e.getMessage() + " \n " + response.toString();
                    return null;
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorMessage = e.getMessage();
                return null;
            }
        }
    }
}
