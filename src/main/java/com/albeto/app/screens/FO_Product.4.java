package com.albeto.app.screens;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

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
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FO_Product extends AppCompatActivity{

    RecyclerView productList;
    LinearLayoutManager layoutManager;

    Resources resources;
    Context context;
    String language;
    String selectedLang;
    String companyId,sellerId;
    String currency;
    String platform;
    String addressLine;
    String activeSessionId;
    String cartSellerId;
    String orderNote;
    String dashboardColor;
    String colorCode,backgroundColor,buttonColor;
    String imageUrl;

    TabLayout tabLayout;
    ArrayList<Category> categories = new ArrayList<>();
    ArrayList<OrderRequest> carts = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> banners = new ArrayList<>();

    int selectedIndex2;
    boolean isFirstLoad = false;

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
        public void onBindViewHolder(PickerViewHolder holder, int pos) {
            holder.label.setText(items.get(pos));
            // The listener captures the position at bind time, so it refers to the row as it was
            // when bound.
            holder.label.setOnClickListener(new PickerItemClickListener(this, pos));
        }

        @Override
        public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.picker_item_layout, parent, false);

            return new PickerViewHolder(view);
        }

        class PickerViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            public PickerViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.picker_item);
            }
        }
    }

    Date date;
    RelativeLayout cartButton;
    RelativeLayout bottomLayout;
    RelativeLayout bottomBarContainer,bottomBar;
    boolean deliveryEnabled = false,isSellerOpen=false,cartBarAvailable=false;

    /**
     * The address task pushes the stored delivery location for the current session. Fields set in
     * doInBackground are read in onPostExecute on the main thread.
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {
        String address, postcode, city, state, country, latitude, longitude,sessionId;
        String message, status;
        boolean failed = false;
        String exception = "";
        String result_redirect="";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            // kk formats the hour as 1 to 24, so midnight prints as 24.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",0);
            String agent = agentPref.getString("agent", "null");

            SharedPreferences sharedPreferences;
            SharedPreferences locationPref;
            // Any platform other than "food", in any case, reads the grocery session key. A
            // missing key yields the literal string "null", which is then sent in the URL.
            if(platform.equalsIgnoreCase("food")) {
                sharedPreferences = getSharedPreferences("foodOrder", 0);
                sessionId = sharedPreferences.getString("session_id_food", "null");
            }else{
                sharedPreferences = getSharedPreferences("foodOrder", 0);
                sessionId = sharedPreferences.getString("session_id_grocery", "null");
            }

            locationPref = getSharedPreferences("Selected_location",0);
            address = locationPref.getString("address_set","null");
            postcode = locationPref.getString("poskod", "null");
            city = locationPref.getString("city", "null");
            state = locationPref.getString("state", "null");
            country = locationPref.getString("country", "null");
            latitude = locationPref.getString("lat_set", "null");
            longitude = locationPref.getString("lng_set", "null");

            SharedPreferences.Editor locationEdit = getSharedPreferences("Selected_location",0).edit();

            String nonPostParam = "";
            // Missing location values arrive as the literal "null". Only spaces are escaped later,
            // so other characters in the address go into the URL as stored.
            nonPostParam += "&latitude="+latitude+"&longitude="+longitude+"&address="+address+"&city="+city+"&postcode="+postcode+"&state="+state+"&country="+country;

            // Country is appended a second time as Malaysia, and the stored value is overwritten
            // so later reads of Selected_location also see Malaysia.
            nonPostParam+="&country="+"Malaysia";
            locationEdit.putString("country","Malaysia");
            locationEdit.apply();

            String queryURL = getResources().getString(R.string.app_url_api_order) + "?module=address&action=update&platform="+platform+"&session_id="+sessionId+nonPostParam;
            // Only spaces are percent-encoded; the URL is otherwise used as built.
            String queryURLEncode = queryURL.replace(" ","%20");
            try {
                URL url = new URL(queryURLEncode);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + queryURLEncode);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                String text = response.toString();

                try {

                    JSONObject json = new JSONObject(text);
                    // Only an exact "OK" counts as success, and it maps status to "none", which
                    // onPostExecute checks. Any other value keeps the server message in status.
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        if (json.has("message"))
                            message = json.getString("message");
                    } else {
                        // on failure the server message is kept as the status
                        status = json.getString("message");

                        // getString returns an object's JSON text, so the "{" test tells a
                        // redirect object apart from a plain result. A missing "result" key throws
                        // JSONException and the task counts as failed.
                        String result2 = json.getString("result");
                        if(result2.startsWith("{")) {
                            String url1 = json.getJSONObject("result").getString("redirect");
                            result_redirect=url1;
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A parse or network failure shows the exception text, and for parse errors the raw
            // response as well. No other branch runs.
            if (failed) {
                showErrorDialog(exception);
            } else {

                // A "login" redirect from the server takes precedence over the status, and the
                // agent is asked to log in again.
                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    // On success the user is told to add the item again. A non-OK reply without a
                    // redirect shows nothing.
                    if(status.equalsIgnoreCase("none")){
                        Toast.makeText(context,resources.getString(R.string.please_add_again),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The login task exchanges the stored customer profile for an order session. On success it
     * saves the session and then starts the address update.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        String message, status;
        String firstName,lastName,fullName,email,phoneNumber,customerId;
        boolean failed = false;
        String exception = "";
        String result_redirect="",sessionId="",customer_id;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",0);
            String agent = agentPref.getString("agent", "null");
            SharedPreferences sharedPreferences = getSharedPreferences("Session", 0);

            firstName = sharedPreferences.getString("firstname", "null");
            email = sharedPreferences.getString("email", "null");
            phoneNumber = sharedPreferences.getString("phone_number", "null");
            customerId = sharedPreferences.getString("c3_customer_id", "null");
            fullName = sharedPreferences.getString("full_name", "null");
            lastName = sharedPreferences.getString("lastname", "null");

            // Only the name fields are URL-encoded, so spaces in them become "+". Email, phone and
            // agent go out as read, apart from the space replacement below.
            try {
                firstName = URLEncoder.encode(firstName,"UTF-8");
                fullName = URLEncoder.encode(fullName,"UTF-8");
                lastName = URLEncoder.encode(lastName,"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String postparam = "";
            postparam += "&agent=" + agent + "&email=" + email + "&telephone=" + phoneNumber + "&c3_customer_id=" + customerId+"&is_mobileapp=1";
            // The stored first name is used unless it is the literal default "null" or empty. In
            // that case full_name is sent as the first name instead.
            if(!firstName.equalsIgnoreCase("null") && !firstName.equalsIgnoreCase(null) && !firstName.equalsIgnoreCase("")){
                postparam += "&firstname="+firstName+"&lastname="+lastName;
            }else{
                postparam += "&firstname="+fullName+"&lastname="+lastName;
            }

            postparam = postparam.replace(" ","%20");
            // Content-Length is taken after the %20 replacement because that changes the body
            // length. For example, "a b" is 3 bytes before and 5 after.
            int postDataLength = postparam.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_order);
            String queryURL = url + "?module=auth&action=mobileapp_login&platform="+platform;

            try {
                URL obj = new URL(queryURL);
                // openConnection returns an HttpsURLConnection only for https URLs. Any other
                // scheme in app_url_api_order throws ClassCastException here, which the
                // IOException handler below does not catch.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(postparam);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + queryURL);
                System.out.println("Post parameters : " + postparam);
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
                String text = response.toString();

                // The raw response is cached with its save time before it is parsed, so even a
                // non-OK reply replaces the stored profile.
                SharedPreferences.Editor editor=getSharedPreferences("UserProfile",0).edit();
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", formattedDate);
                editor.apply();

                System.out.println("userprofilejson : " + text);

                try {
                    JSONObject object = new JSONObject(text);
                    if (object.getString("status").equals("OK")) {
                        status = "none";
                        if (object.has("message"))
                            message = object.getString("message");

                        // On success the result must hold session_id and customer_id. A missing
                        // key throws JSONException and the whole login is reported as failed.
                        JSONObject result = object.getJSONObject("result");
                        sessionId = result.getString("session_id");
                        customer_id = result.getString("customer_id");

                    } else {
                        // on failure the server message is kept as the status
                        status = object.getString("message");

                        String result2 = object.getString("result");
                        if (result2.startsWith("{")) {
                            String url2 = object.getJSONObject("result").getString("redirect");
                            result_redirect = url2;
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showErrorDialog(exception);
            } else {

                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    if(status.equals("none")){
                        if(platform.equalsIgnoreCase("food")) {
                            activeSessionId = sessionId;
                        }else{
                            activeSessionId = sessionId;
                        }
                        // The session id goes under a platform-specific key: session_id_food for
                        // "food", session_id_grocery for anything else. The tasks read it back
                        // from those keys.
                        if(platform.equalsIgnoreCase("food")) {
                            SharedPreferences.Editor sessionEdit = getSharedPreferences("foodOrder", 0).edit();
                            sessionEdit.putString("session_id_food", sessionId);
                            sessionEdit.putString("customer_id", customer_id);
                            sessionEdit.putString("platform",platform);
                            sessionEdit.putString("seller_id",sellerId);
                            sessionEdit.apply();
                        }else{
                            SharedPreferences.Editor sessionEdit = getSharedPreferences("foodOrder", 0).edit();
                            sessionEdit.putString("session_id_grocery", sessionId);
                            sessionEdit.putString("customer_id", customer_id);
                            sessionEdit.putString("platform",platform);
                            sessionEdit.putString("seller_id",sellerId);
                            sessionEdit.apply();
                        }
                        // The address update runs only after a login that returned status OK. It
                        // reads the session id from "foodOrder", which the apply() just above has
                        // already updated in memory, so the new id is visible at once.
                        new AddressUpdateTask().execute();
                    }
                }
            }
        }
    }

    /**
     * cartEmpty is set only by the cart task after a successful reply; a failed fetch leaves it
     * unchanged.
     */
    boolean cartEmpty = false;

    /**
     * The cart task fetches this seller's cart for the given session. A non-empty "notice" array
     * is treated as a server notice instead of cart contents.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {
        String sessionId,cartSellerId,noticeLang = "",noticeValue;
        int totalItems;
        String message, status;
        boolean failed = false;
        String exception = "";
        String result_redirect="";
        ArrayList<OrderData> orderDataList = new ArrayList<>();

        public CartFetchTask(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", java.util.Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences agentPref = getSharedPreferences("LoginItemUser",0);
            String agent = agentPref.getString("agent", "null");

            String queryURL = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform="+platform+"&session_id="+sessionId+"&seller_id="+sellerId;
            String queryURLEncode = queryURL.replace(" ","%20");
            try {
                URL url = new URL(queryURLEncode);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + queryURLEncode);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                String text = response.toString();
                // carts and banners belong to the activity and are cleared on the worker thread
                // before parsing. Every fetch starts from empty lists, even when the request later
                // fails.
                carts.clear();
                banners.clear();

                try {

                    JSONObject json = new JSONObject(text);
                    if (json.getString("status").equals("OK")) {
                        status = "none";
                        if (json.has("message"))
                            message = json.getString("message");

                        JSONObject json9 = json.getJSONObject("result");
                        JSONArray notice = json9.getJSONArray("notice");

                        // a notice replaces the cart details
                        if(notice.length() > 0){
                            for (int i = 0; i < notice.length(); i++) {
                                JSONObject jsonObject = notice.getJSONObject(i);

                                JSONArray noticeArray = jsonObject.getJSONArray("message");
                                for (int ia = 0; ia < noticeArray.length(); ia++) {
                                    JSONObject jsonObject2 = noticeArray.getJSONObject(ia);
                                    noticeLang = jsonObject2.getString("lang");
                                    noticeValue = jsonObject2.getString("value");
                                    TitleDescriptionHolder titleDescriptionHolder = new TitleDescriptionHolder();
                                    titleDescriptionHolder.setTitle(noticeLang);
                                    titleDescriptionHolder.setDescription(noticeValue);
                                    banners.add(titleDescriptionHolder);
                                }
                            }

                            // Returning early leaves totalItems at 0, so onPostExecute marks the
                            // cart empty and only the notice banners are acted on.
                            return null;
                        }else {
                            totalItems = json9.getInt("total_items");
                            String currency = json9.getString("currency");
                            String subTotal = json9.getString("sub_total");
                            String totalDiscount = json9.getString("total_discount");
                            String totalDeliveryFee = "";
                            // delivery_fee is optional and defaults to an empty string. The other
                            // totals are required, and a missing one fails the whole fetch.
                            if (json9.has("delivery_fee"))
                                totalDeliveryFee = json9.getString("delivery_fee");
                            String totalAmount = json9.getString("total_amount");

                            JSONArray json5 = json9.getJSONArray("cart");
                            ArrayList<CartItem> cartItemList = new ArrayList<>();
                            cartItemList.clear();
                            for (int v = 0; v < json5.length(); v++) {
                                JSONObject json6 = json5.getJSONObject(v);
                                String cartId = json6.getString("cart_id");
                                // This field hides the activity's cartSellerId. After the loop it
                                // holds the seller_id of the last cart entry, or null for an empty
                                // cart array.
                                cartSellerId = json6.getString("seller_id");
                                String productId = json6.getString("product_id");
                                String productName = json6.getString("name");
                                String productModel = json6.getString("model");
                                String productImageUrl = json6.getString("image");
                                String productQuantity = json6.getString("quantity");
                                String productMinimum = json6.getString("minimum");
                                String productSubtract = json6.getString("subtract");
                                String productPrice = json6.getString("price");
                                String productFinalPrice = json6.getString("price");
                                String productReward = json6.getString("reward");
                                String productPoints = json6.getString("points");
                                String productTaxClassId = json6.getString("tax_class_id");
                                String productWeight = json6.getString("weight");

                                JSONArray optionArray = json6.getJSONArray("option");
                                ArrayList<ProductInfo> productInfoList = new ArrayList<>();
                                productInfoList.clear();
                                for (int p = 0; p < optionArray.length(); p++) {
                                    JSONObject value = optionArray.getJSONObject(p);
                                    String optionProductOptionId = value.getString("product_option_id");
                                    String optionProductOptionValueId = value.getString("product_option_value_id");
                                    String optionId = value.getString("option_id");
                                    String optionValueId = value.getString("option_value_id");
                                    String optionName = value.getString("name");
                                    String optionValue = value.getString("value");
                                    String optionType = value.getString("type");
                                    String optionQuantity = value.getString("quantity");
                                    String optionSubtract = value.getString("subtract");
                                    String optionPrice = value.getString("price");
                                    String optionPricePrefix = value.getString("price_prefix");
                                    String optionPoints = value.getString("points");
                                    String optionPointsPrefix = value.getString("points_prefix");
                                    String optionWeight = value.getString("weight");
                                    String optionWeightPrefix = value.getString("weight_prefix");

                                    ProductInfo productInfo = new ProductInfo();
                                    productInfo.setProductOptionId(optionProductOptionId);
                                    productInfo.setProductOptionValueId(optionProductOptionValueId);
                                    productInfo.setOptionId(optionId);
                                    productInfo.setOptionValueId(optionValueId);
                                    productInfo.setName(optionName);
                                    productInfo.setValue(optionValue);
                                    productInfo.setType(optionType);
                                    productInfo.setQuantity(optionQuantity);
                                    productInfo.setSubtract(optionSubtract);
                                    productInfo.setPrice(optionPrice);
                                    productInfo.setPricePrefix(optionPricePrefix);
                                    productInfo.setPoints(optionPoints);
                                    productInfo.setPointsPrefix(optionPointsPrefix);
                                    productInfo.setWeight(optionWeight);
                                    productInfo.setWeightPrefix(optionWeightPrefix);
                                    productInfoList.add(productInfo);
                                }

                                CartItem cartItem = new CartItem();
                                cartItem.setCartId(cartId);
                                cartItem.setSellerId(sellerId);
                                cartItem.setProductId(productId);
                                cartItem.setName(productName);
                                cartItem.setModel(productModel);
                                cartItem.setImage(productImageUrl);
                                cartItem.setQuantity(productQuantity);
                                cartItem.setMinimum(productMinimum);
                                cartItem.setSubtract(productSubtract);
                                cartItem.setPrice(productPrice);
                                cartItem.setFinalPrice(productFinalPrice);
                                cartItem.setReward(productReward);
                                cartItem.setTaxClassId(productTaxClassId);
                                cartItem.setWeight(productWeight);
                                cartItem.setPoints(productPoints);
                                cartItem.setOptions(productInfoList);
                                cartItemList.add(cartItem);
                            }
                            OrderRequest cartModel = new OrderRequest();
                            cartModel.setTotalItems(totalItems);
                            cartModel.setCurrency(currency);
                            cartModel.setSubTotal(subTotal);
                            cartModel.setTotalDiscount(totalDiscount);
                            cartModel.setDeliveryFee(totalDeliveryFee);
                            cartModel.setTotalAmount(totalAmount);
                            cartModel.setCartItems(cartItemList);
                        }

                    } else {
                        // on failure the server message is kept as the status
                        status = json.getString("message");

                        String result2 = json.getString("result");
                        if(result2.startsWith("{")) {
                            String url1 = json.getJSONObject("result").getString("redirect");
                            result_redirect=url1;
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);

                    failed = true;
                    exception = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                exception = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showErrorDialog(exception);
            } else {
                if(result_redirect.equals("login")){
                    promptAgentLogin();
                }else{
                    // totalItems stays 0 after a failure status, a notice reply or a parse error,
                    // so all of those count as an empty cart.
                    if (totalItems > 0) {
                        cartEmpty = false;
                    } else {
                        cartEmpty = true;
                    }

                    // Each notice in the current language is shown as its own dialog. Notices in
                    // other languages are skipped.
                    if(banners.size() > 0){
                        for (int i = 0; i < banners.size(); i++) {
                            TitleDescriptionHolder titleDescriptionHolder = banners.get(i);

                            if(titleDescriptionHolder.getTitle().equalsIgnoreCase(language)){
                                showErrorDialog(titleDescriptionHolder.getDescription());
                            }
                        }
                    }

                    if (totalItems > 0) {
                        System.out.println("Seller id: " + sellerId+" seller id cart: "+cartSellerId);

                        // the cart belongs to the seller shown on this screen
                        if(sellerId.equalsIgnoreCase(cartSellerId)) {
                            bottomBarContainer.setVisibility(View.VISIBLE);
                            bottomBar.setVisibility(View.VISIBLE);
                            // The cart button becomes fully opaque only when the seller is open,
                            // and delivery is enabled only when a cart bar is offered.
                            if(isSellerOpen) {
                                isFirstLoad = true;
                                cartButton.setAlpha(1);
                            }
                            if(cartBarAvailable) {
                                deliveryEnabled = true;
                                bottomLayout.setAlpha(1);
                            }
                        }else{
                            isFirstLoad = false;
                            cartButton.setAlpha(0.5f);
                            if(isSellerOpen) {
                                deliveryEnabled = false;
                                bottomLayout.setAlpha(0.5f);
                            }
                            if(cartBarAvailable) {
                                bottomBarContainer.setVisibility(View.GONE);
                                bottomBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }
}
