package com.albeto.app.screens;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a seller's products and the cart. The inner tasks read and write this activity's
 * fields (platform, sellerId, sessionId, cartItems2, the layouts), so those must be set before any
 * task runs.
 */
public class FO_Product_wPage extends AppCompatActivity {

    Context context;

    LinearLayout footerLayout;

    RelativeLayout cartLayout, cartLayout2;

    Resources resources;

    RecyclerView productList2, recyclerView;

    RelativeLayout deliveryButton, cartButton, emptyCartLayout;

    ArrayList<TitleDescriptionHolder> cartItems2 = new ArrayList<>();

    String orderId, productImage;

    int cartCount;

    String noticeText = "";

    ArrayList<OrderRequest> cartItems = new ArrayList<>();

    String sellerId, sessionId, language, customerId2, currency;

    String apiVersion, baseUrl, platform, categoryName, filterText, address, city, borderColor;

    boolean checkoutEnabled, deliveryEnabled, hasCheckoutButton, hasDeliveryButton, cartEmpty;

    /**
     * Sends the location saved in "Selected_location" to the server under the current platform's
     * session. On success it shows the please_add_again message; a "login" redirect leads to
     * checkLoginAgent.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        String successmessage, address, state, city, postcode, latitude, longitude, country;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", 0); // 0 - for private mode
            String agent = pref2.getString("agent", "null");

            SharedPreferences pref3 = getSharedPreferences("foodOrder", 0); // 0 - for private mode
            // platform must be non-null here. Only "food", in any case, selects the food session;
            // every other value uses the grocery session.
            if (platform.equalsIgnoreCase("food")) {
                sessionId = pref3.getString("session_id_food", "null");
            } else {
                sessionId = pref3.getString("session_id_grocery", "null");
            }

            SharedPreferences pref4 = getSharedPreferences("Selected_location", 0); // 0 - for private mode
            // Keys that were never stored come back as the text "null", and that text is sent in
            // the URL as is.
            address = pref4.getString("address_set", "null");
            postcode = pref4.getString("poskod", "null");
            city = pref4.getString("city", "null");
            state = pref4.getString("state", "null");
            country = pref4.getString("country", "null");
            latitude = pref4.getString("lat_set", "null");
            longitude = pref4.getString("lng_set", "null");

            SharedPreferences pref = getSharedPreferences("Selected_location", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();

            String url = getResources().getString(R.string.app_url_api_order) + "?module=address&action=update&platform=" + platform + "&session_id=" + sessionId + "&latitude=" + latitude + "&longitude=" + longitude + "&address=" + address +
                    "&city=" + city + "&postcode=" + postcode + "&state=" + state + "&country=" + country;
            // the country is always sent and stored as Malaysia
            url = url + "&country=Malaysia";

            // Country is stored as "Malaysia" whatever the server replies, even when the request
            // fails.
            editor.putString("country", "Malaysia");
            editor.apply();

            // Only spaces are escaped. Other characters in the stored values are placed in the URL
            // as they are.
            url = url.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, so HTTP errors end in the failed branch with only the
                // exception message.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                try {
                    JSONObject jsonObj = new JSONObject(contentAsString);

                    // When status is not "OK", the reply carries "message" and "result". getString
                    // turns an object "result" into its JSON text, so a leading "{" shows it is an
                    // object that holds "redirect".
                    String status = jsonObj.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }
                    } else {
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            // Results are passed to onPostExecute through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            // The result comes from the task's fields, not from res, which is always null. Failure
            // is checked first, then a "login" redirect, then success.
            if (failed) {
                showAlert(errorstring);
            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    if (message.equalsIgnoreCase("none")) {
                        Toast.makeText(context, resources.getString(R.string.please_add_again), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Logs in with the profile saved in "Session". The session and customer ids are kept per
     * platform in "foodOrder", and the address update then runs.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        String successmessage, customerId, phoneNumber, customerId2, email, firstName, lastName, fullName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            String urlParameters = "";
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", 0); // 0 - for private mode
            String agent = pref2.getString("agent", "null");


            SharedPreferences pref = getSharedPreferences("Session", 0); // 0 - for private mode
            firstName = pref.getString("firstname", "null");
            email = pref.getString("email", "null");
            phoneNumber = pref.getString("phone_number", "null");
            customerId2 = pref.getString("c3_customer_id", "null");

            fullName = pref.getString("full_name", "null");
            lastName = pref.getString("lastname", "null");

            try {
                //names may hold special characters, so they are encoded as UTF-8
                firstName = URLEncoder.encode(firstName, "UTF-8");
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }


            urlParameters = urlParameters + "&agent=" + agent + "&email=" + email + "&telephone=" + phoneNumber + "&c3_customer_id=" + customerId2 + "&is_mobileapp=1";
            //fall back to the full name when there is no first name
            if (!firstName.equalsIgnoreCase("null") &&
                    !firstName.equalsIgnoreCase(null) &&
                    !firstName.equalsIgnoreCase("")) {
                urlParameters = urlParameters + "&firstname=" + firstName + "&lastname=" + lastName;
            } else {
                urlParameters = urlParameters + "&firstname=" + fullName + "&lastname=" + lastName;
            }

            // The names were already form-encoded, with spaces turned into "+". This replace only
            // affects the unencoded agent, email, telephone and customer id.
            urlParameters = urlParameters.replace(" ", "%20");

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String url = getResources().getString(R.string.app_url_api_order) + "?module=auth&action=mobileapp_login&platform=" + platform;

            try {
                URL obj = new URL(url);
                // The cast requires app_url_api_order to be an https URL. A plain http URL would
                // throw ClassCastException, which the IOException handler below does not catch.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;
                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                //save the login response
                SharedPreferences sharedPref = FO_Product_wPage.this.getSharedPreferences("UserProfile",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                //json history
                editor.putString("userprofilejson", response.toString());
                // The "kk" pattern counts hours 1 to 24, so half past midnight is saved as
                // "24:30", not "00:30".
                editor.putString("datesave", formattedDate);
                editor.apply();

                System.out.println("userprofilejson : " + contentAsString);
                try {
                    JSONObject jsonObj = new JSONObject(contentAsString);

                    String status = jsonObj.getString("status");
                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }

                        // A successful reply must contain a result object with session_id and
                        // customer_id. Without either, the login is treated as failed.
                        JSONObject result = jsonObj.getJSONObject("result");
                        sessionId = result.getString("session_id");
                        customerId = result.getString("customer_id");

                    } else {
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    failed = true;
                    Log.e("error", "cannot fetch data 0" + e);
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            if (failed) {
                showAlert(errorstring);

            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    if (message.equals("none")) {
                        // Both platforms keep the new session in the same activity field; only the
                        // stored preference key below differs.
                        if (platform.equalsIgnoreCase("food")) {
                            FO_Product_wPage.this.sessionId = sessionId;
                        } else {
                            FO_Product_wPage.this.sessionId = sessionId;
                        }

                        if (platform.equalsIgnoreCase("food")) {
                            // These keys are the ones AddressUpdateTask reads for its session.
                            // apply() updates the in-memory preferences at once, so the task
                            // started below sees the new session id.
                            SharedPreferences pref24 = getSharedPreferences("foodOrder", 0); // 0 - for private mode
                            SharedPreferences.Editor editor3 = pref24.edit();
                            editor3.putString("session_id_food", sessionId);
                            editor3.putString("customer_id", customerId);
                            editor3.putString("platform", platform);
                            editor3.putString("seller_id", sellerId);
                            editor3.apply();
                        } else {
                            SharedPreferences pref24 = getSharedPreferences("foodOrder", 0); // 0 - for private mode
                            SharedPreferences.Editor editor3 = pref24.edit();
                            editor3.putString("session_id_grocery", sessionId);
                            editor3.putString("customer_id", customerId);
                            editor3.putString("platform", platform);
                            editor3.putString("seller_id", sellerId);
                            editor3.apply();
                        }


                        //update address

                        new AddressUpdateTask().execute();


                    }
                }
            }
        }
    }

    /**
     * Loads the cart for the given session and this page's seller. It collects server notices,
     * sets cartEmpty and enables or dims the cart buttons.
     */
    public class CartTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorstring = "", message, redirect = "", sessionId = "";
        ArrayList<OrderData> items = new ArrayList<>();
        int totalItems;
        String successmessage, noticeLang = "", noticeValue, cartSellerId;

        /**
         * The session comes from the caller, not from the activity's sessionId field.
         */
        public CartTask(String sample) {
            this.sessionId = sample;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());

            SharedPreferences pref2 = getSharedPreferences("LoginItemUser", 0); // 0 - for private mode
            String agent = pref2.getString("agent", "null");

            String url = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform=" +
                    platform + "&session_id=" + sessionId + "&seller_id=" + sellerId;
            url = url.replace(" ", "%20");

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in;

                in = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String contentAsString = response.toString();

                // Both lists are cleared before parsing. A failed or non-OK response leaves them
                // empty rather than holding the previous cart.
                cartItems.clear();
                cartItems2.clear();
                try {

                    JSONObject jsonObj = new JSONObject(contentAsString);

                    String status = jsonObj.getString("status");

                    if (status.equals("OK")) {
                        message = "none";
                        if (jsonObj.has("message")) {
                            successmessage = jsonObj.getString("message");
                        }

                        String currency, totalItemPrice, totalDiscount, totalDeliveryFee, totalAmount;

                        JSONObject dresult = jsonObj.getJSONObject("result");

                        JSONArray notice = dresult.getJSONArray("notice");

                        // Notices and cart totals are read as alternatives. When any notice is
                        // present, total_items is never read and totalItems stays 0, so
                        // onPostExecute treats the cart as empty.
                        if (notice.length() > 0) {
                            for (int i = 0; i < notice.length(); i++) {
                                JSONObject listOrder = null;
                                listOrder = notice.getJSONObject(i);

                                // This local array hides the task's message field inside the
                                // notice loop. The field keeps the "none" set above.
                                JSONArray message = listOrder.getJSONArray("message");

                                for (int j = 0; j < message.length(); j++) {
                                    JSONObject item = null;
                                    item = message.getJSONObject(j);

                                    noticeLang = item.getString("lang");
                                    noticeValue = item.getString("value");

                                    TitleDescriptionHolder hour = new TitleDescriptionHolder();
                                    hour.setTitle(noticeLang);
                                    hour.setDescription(noticeValue);

                                    cartItems2.add(hour);

                                }


                            }//end for
                        } else {
                            totalItems = dresult.getInt("total_items");
                            currency = dresult.getString("currency");
                            totalItemPrice = dresult.getString("sub_total");
                            totalDiscount = dresult.getString("total_discount");
                            // delivery_fee is optional; when it is absent an empty string is used.
                            if (dresult.has("delivery_fee")) {
                                totalDeliveryFee = dresult.getString("delivery_fee");
                            } else {
                                totalDeliveryFee = "";
                            }

                            totalAmount = dresult.getString("total_amount");

                            JSONArray products = dresult.getJSONArray("cart");

                            ArrayList<CartItem> products2 = new ArrayList<>();
                            products2.clear();

                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = null;

                                product = products.getJSONObject(i);

                                String cartId = product.getString("cart_id");

                                // This is overwritten for every cart line, so after the loop it
                                // holds the last line's seller. If the cart array is empty it
                                // stays null, and the seller comparison in onPostExecute is then
                                // false.
                                cartSellerId = product.getString("seller_id");
                                String productId = product.getString("product_id");
                                String productName = product.getString("name");
                                String model = product.getString("model");
                                String productImage = product.getString("image");
                                String quantity = product.getString("quantity");
                                String minimum = product.getString("minimum");
                                String subtract = product.getString("subtract");
                                String price = product.getString("price");
                                String price2 = product.getString("price");
                                String reward = product.getString("reward");
                                String points = product.getString("points");
                                String tax_class_id = product.getString("tax_class_id");
                                String weight = product.getString("weight");


                                JSONArray options = product.getJSONArray("option");

                                ArrayList<ProductInfo> options2 = new ArrayList<>();
                                options2.clear();

                                for (int j = 0; j < options.length(); j++) {
                                    JSONObject option = null;

                                    option = options.getJSONObject(j);

                                    String optionName, productOptionId, productOptionValueId, optionId, optionValueId,
                                            optionValue, optionType, optionPrefix, optionPrice, pricePrefix, points2,
                                            pointsPrefix, optionWeight, weightPrefix, optionSubtraction;


                                    productOptionId = option.getString("product_option_id");
                                    productOptionValueId = option.getString("product_option_value_id");
                                    optionId = option.getString("option_id");
                                    optionValueId = option.getString("option_value_id");
                                    optionName = option.getString("name");
                                    optionValue = option.getString("value");
                                    optionType = option.getString("type");
                                    optionPrefix = option.getString("quantity");
                                    optionSubtraction = option.getString("subtract");
                                    optionPrice = option.getString("price");
                                    pricePrefix = option.getString("price_prefix");
                                    points2 = option.getString("points");
                                    pointsPrefix = option.getString("points_prefix");
                                    optionWeight = option.getString("weight");
                                    weightPrefix = option.getString("weight_prefix");

                                    ProductInfo optItem = new ProductInfo();
                                    optItem.setProductOptionId(productOptionId);
                                    optItem.setProductOptionValueId(productOptionValueId);
                                    optItem.setOptionId(optionId);
                                    optItem.setOptionValueId(optionValueId);
                                    optItem.setName(optionName);
                                    optItem.setValue(optionValue);
                                    optItem.setType(optionType);
                                    optItem.setQuantity(optionPrefix);
                                    optItem.setSubtract(optionSubtraction);
                                    optItem.setPrice(optionPrice);
                                    optItem.setPricePrefix(pricePrefix);
                                    optItem.setPoints(points2);
                                    optItem.setPointsPrefix(pointsPrefix);
                                    optItem.setWeight(optionWeight);
                                    optItem.setWeightPrefix(weightPrefix);


                                    options2.add(optItem);
                                }//end for option

                                CartItem item = new CartItem();

                                item.setCartId(cartId);
                                item.setSellerId(sellerId);
                                item.setProductId(productId);
                                item.setName(productName);
                                item.setModel(model);
                                item.setImage(productImage);
                                item.setQuantity(quantity);
                                item.setMinimum(minimum);
                                item.setSubtract(subtract);
                                item.setPrice(price);
                                item.setOriginalPrice(price2);
                                item.setReward(reward);
                                item.setTaxClassId(tax_class_id);
                                item.setWeight(weight);
                                item.setPoints(points);
                                item.setOptions(options2);
                                products2.add(item);


                            }//end cart loop

                            //put items to orderrequest

                            OrderRequest item = new OrderRequest();

                            item.setTotalItems(totalItems);
                            item.setCurrency(currency);
                            item.setTotalItemPrice(totalItemPrice);
                            item.setTotalDiscount(totalDiscount);
                            item.setDeliveryFee(totalDeliveryFee);
                            item.setTotalAmount(totalAmount);

                            item.setCart(products2);

                        }


                    } else {
                        message = jsonObj.getString("message");
                        String result = jsonObj.getString("result");

                        if (result.startsWith("{")) {
                            JSONObject resultObj = jsonObj.getJSONObject("result");
                            redirect = resultObj.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    failed = true;
                    Log.e("error", "cannot fetch data 0" + e);
                    errorstring = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorstring = e.getMessage();
            }
            return null;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);

            if (failed) {
                showAlert(errorstring);
            } else {
                if (redirect.equals("login")) {
                    checkLoginAgent();
                } else {
                    // totalItems stays 0 after a notice reply or a non-OK reply, so both count as
                    // an empty cart.
                    if (totalItems > 0) {
                        cartEmpty = false;
                    } else {
                        cartEmpty = true;
                    }

                    if (cartItems2.size() > 0) {
                        for (int i = 0; i < cartItems2.size(); i++) {
                            TitleDescriptionHolder notice = cartItems2.get(i);

                            // Only notices whose lang equals the current language are shown, one
                            // alert for each match. A null language matches none.
                            if (notice.getTitle().equalsIgnoreCase(language)) {
                                showAlert(notice.getDescription());
                            }
                        }
                    }

                    if (totalItems > 0) {

                        System.out.println("Seller id: " + sellerId + " seller id cart: " + cartSellerId);
                        // The buttons are enabled only when the cart belongs to this page's
                        // seller. sellerId must be set, or this line throws.
                        if (sellerId.equalsIgnoreCase(cartSellerId)) {
                            cartLayout2.setVisibility(View.VISIBLE);
                            cartLayout.setVisibility(View.VISIBLE);

                            if (hasCheckoutButton) {
                                checkoutEnabled = true;
                                cartButton.setAlpha(1f);
                            }

                            if (hasDeliveryButton) {
                                deliveryEnabled = true;
                                deliveryButton.setAlpha(1f);
                            }
                        } else {
                            checkoutEnabled = false;
                            cartButton.setAlpha(0.5f);

                            if (hasCheckoutButton) {
                                deliveryEnabled = false;
                                deliveryButton.setAlpha(0.5f);
                            }

                            if (hasDeliveryButton) {
                                cartLayout2.setVisibility(View.GONE);
                                cartLayout.setVisibility(View.GONE);
                            }
                        }
                    }


                }
            }
        }
    }
}
