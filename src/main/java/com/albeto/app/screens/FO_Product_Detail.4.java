package com.albeto.app.screens;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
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
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail screen that talks to the order API through three AsyncTasks. CartFetchTask loads
 * the cart for sellerId, and LoginTask opens a session and then chains AddressUpdateTask. Every
 * task reports a JSON or IO failure through showAlert and a login redirect through
 * showAgentPrompt.
 */
public class FO_Product_Detail extends AppCompatActivity {


    Dialog dialog;
    Context context;
    Resources resources;

    RecyclerView additionalDrawerList;
    RecyclerView drawerList;
    DrawerLayout drawerLayout;
    TabLayout tabLayout;
    RelativeLayout btnViewCart, btnViewCartLayout;
    RelativeLayout cartLayout;
    RelativeLayout cartBar;

    String dashboardColor;
    String navTopColor;
    String iconColor;
    String platform;
    String sellerId;
    String productId2;
    String customerId2;
    String bookingDate;
    String errorMessage;
    String errorDetail;
    String language;
    String productImage;
    ImageView productImage2;
    ArrayList<OrderRequest> cartSummaries = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> notices = new ArrayList<>();
    TextView titleText;
    int selectedIndex;
    boolean cartLayoutEnabled = false;
    boolean cartBarEnabled = false;
    /**
     * When set, a cart fetch that finds items from this seller re-enables the matching view at
     * full alpha.
     */
    boolean cartLayoutPending = false;
    boolean cartBarPending = false;
    String activeSessionId = "";
    /**
     * Fetches the cart for the given session, using the activity's platform and sellerId at run
     * time. Results land in notices and the task's own fields, and onPostExecute updates the views
     * on the main thread.
     */
    public class CartFetchTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId, cartSellerId;
        int totalItems;
        ArrayList<ProductInfo2> noticeList = new ArrayList<>();
        String noticeValue, noticeLang;


        public CartFetchTask(String sessioni) {
            sessionId = sessioni;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            // kk gives hours 1-24, so half past midnight formats as 24:30, not 00:30.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            agentKey = userPrefs.getString("agent", "null");

            String url = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=detail&platform=" + platform + "&session_id=" + sessionId + "&seller_id=" + sellerId;
            // Only spaces are escaped. Every other character of platform, session and seller id
            // goes into the query as is.
            String url1 = url.replace(" ", "%20");

            try {
                URL obj = new URL(url1);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                // Reading the response code sends the request. getInputStream below throws
                // IOException for an HTTP error status, which lands in the outer catch with only
                // the exception message and no body.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url1);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the body is joined into one line before JSON
                // parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String serverResponse = response.toString();

                //parsing json
                cartSummaries.clear();
                // Both shared lists are emptied before parsing, so a failed or partial parse
                // leaves them empty or partly filled rather than holding the previous cart.
                notices.clear();
                String currency,subtotal,totaldiscount,deliveryfee="",totalamount;
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        JSONArray jArray1 = jsonResult.getJSONArray("notice");
                        // A non-empty notice array ends parsing here. Totals and cart items are
                        // skipped, so totalItems stays 0 and onPostExecute shows only the notices,
                        // leaving the cart views untouched.
                        if(jArray1.length()>0){
                            //notice
                            for(int i=0;i<jArray1.length();i++){
                                JSONObject jsonObjectCat = jArray1.getJSONObject(i);
                                JSONArray jArray2 = jsonObjectCat.getJSONArray("message");
                                for(int j=0;j<jArray2.length();j++){
                                    JSONObject jsonObjectMessage = jArray2.getJSONObject(j);
                                    noticeLang = jsonObjectMessage.getString("lang");
                                    noticeValue = jsonObjectMessage.getString("value");

                                    TitleDescriptionHolder tdh = new TitleDescriptionHolder();
                                    tdh.setTitle(noticeLang);
                                    tdh.setDescription(noticeValue);
                                    notices.add(tdh);
                                }
                            }
                            return null;
                        }


                        totalItems = jsonResult.getInt("total_items");
                        currency = jsonResult.getString("currency");
                        subtotal = jsonResult.getString("sub_total");
                        totaldiscount = jsonResult.getString("total_discount");
                        // delivery_fee is optional and stays "" when absent. Every other total is
                        // required, and a missing one throws JSONException.
                        if(jsonResult.has("delivery_fee")){
                            deliveryfee = jsonResult.getString("delivery_fee");
                        }
                        totalamount = jsonResult.getString("total_amount");

                        JSONArray jArray = jsonResult.getJSONArray("cart");
                        ArrayList<CartItem> cartList = new ArrayList<>();
                        cartList.clear();

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObjectCat = jArray.getJSONObject(i);
                            String cartId = jsonObjectCat.getString("cart_id");
                            // This is overwritten for every item. After the loop it holds the
                            // seller of the last cart entry, or null when the cart array is empty,
                            // and onPostExecute compares it with sellerId.
                            cartSellerId = jsonObjectCat.getString("seller_id");
                            String productId = jsonObjectCat.getString("product_id");
                            String name = jsonObjectCat.getString("name");
                            String model = jsonObjectCat.getString("model");
                            String image = jsonObjectCat.getString("image");
                            String quantity = jsonObjectCat.getString("quantity");
                            String minimum = jsonObjectCat.getString("minimum");
                            String subtract = jsonObjectCat.getString("subtract");
                            // Both values read "price", so originalPrice always equals price here.
                            String originalPrice = jsonObjectCat.getString("price");
                            String price = jsonObjectCat.getString("price");
                            String reward = jsonObjectCat.getString("reward");
                            String points = jsonObjectCat.getString("points");
                            String taxClassId = jsonObjectCat.getString("tax_class_id");
                            String weight = jsonObjectCat.getString("weight");

                            JSONArray jArray2 = jsonObjectCat.getJSONArray("option");
                            ArrayList<ProductInfo> coList2 = new ArrayList<>();
                            coList2.clear();
                            for (int j = 0; j < jArray2.length(); j++) {
                                JSONObject jsonObjectChild = jArray2.getJSONObject(j);
                                //product_option_id, product_option_value_id, option_id, option_value_id, name, value, type, quantity, subtract, price, price_prefix, points, points_prefix, weight, weight_prefix
                                String productOptionId = jsonObjectChild.getString("product_option_id");
                                String productOptionValueId = jsonObjectChild.getString("product_option_value_id");
                                String optionId = jsonObjectChild.getString("option_id");
                                String optionValueId = jsonObjectChild.getString("option_value_id");
                                String optionName = jsonObjectChild.getString("name");
                                String optionValue = jsonObjectChild.getString("value");
                                String optionType = jsonObjectChild.getString("type");
                                String optionQuantity = jsonObjectChild.getString("quantity");
                                String optionSubtract = jsonObjectChild.getString("subtract");
                                String optionPrice = jsonObjectChild.getString("price");
                                String optionPricePrefix = jsonObjectChild.getString("price_prefix");
                                String optionPoints = jsonObjectChild.getString("points");
                                String optionPointsPrefix = jsonObjectChild.getString("points_prefix");
                                String optionWeight = jsonObjectChild.getString("weight");
                                String optionWeightPrefix = jsonObjectChild.getString("weight_prefix");
                                ProductInfo pi = new ProductInfo();
                                pi.setProductOptionId(productOptionId);
                                pi.setProductOptionValueId(productOptionValueId);
                                pi.setOptionId(optionId);
                                pi.setOptionValueId(optionValueId);
                                pi.setName(optionName);
                                pi.setValue(optionValue);
                                pi.setType(optionType);
                                pi.setQuantity(optionQuantity);
                                pi.setSubtract(optionSubtract);
                                pi.setPrice(optionPrice);
                                pi.setPricePrefix(optionPricePrefix);
                                pi.setPoints(optionPoints);
                                pi.setPointsPrefix(optionPointsPrefix);
                                pi.setWeight(optionWeight);
                                pi.setWeightPrefix(optionWeightPrefix);

                                coList2.add(pi);
                            }

                            CartItem cp = new CartItem();
                            cp.setCartId(cartId);
                            cp.setSellerId(sellerId);
                            cp.setProductId(productId);
                            cp.setName(name);
                            cp.setModel(model);
                            cp.setImage(image);
                            cp.setQuantity(quantity);
                            cp.setMinimum(minimum);
                            cp.setSubtract(subtract);
                            cp.setOriginalPrice(originalPrice);
                            cp.setPrice(price);
                            cp.setReward(reward);
                            cp.setTaxClassId(taxClassId);
                            cp.setWeight(weight);
                            cp.setPoints(points);
                            cp.setOptions(coList2);

                            cartList.add(cp);
                        }

                        OrderRequest oi = new OrderRequest();

                        oi.setTotalItems(totalItems);
                        oi.setCurrency(currency);

                        oi.setSubTotal(subtotal);
                        oi.setTotalDiscount(totaldiscount);
                        oi.setDeliveryFee(deliveryfee);
                        oi.setTotalAmount(totalamount);
                        oi.setCartItems(cartList);
                        return null;
                    }else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        // On failure, result may be a plain string or an object, and only an
                        // object is read for a redirect. A redirect of "login" sends onPostExecute
                        // to the agent prompt.
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    // The raw body is appended to the message, and onPostExecute shows it in the
                    // alert.
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showAlert(errorDetail);

            } else {
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else{
                    // Each notice whose lang matches the activity's language, ignoring case, opens
                    // its own alert. Notices in other languages are dropped.
                    if(notices.size()>0){
                        for(int i=0;i<notices.size();i++){
                            TitleDescriptionHolder tdh = notices.get(i);
                            if(tdh.getTitle().equalsIgnoreCase(language)){
                                showAlert(tdh.getDescription());
                            }
                        }
                    }

                    if(totalItems>0){
                        //ada barang dalam cart
                        System.out.println("Seller id: "+sellerId+" seller id cart: "+cartSellerId);
                        // The view-cart buttons are shown only when the cart belongs to this
                        // seller. The layout and bar are re-enabled only if their pending flag is
                        // set.
                        if(sellerId.equalsIgnoreCase(cartSellerId)){
                            btnViewCart.setVisibility(View.VISIBLE);
                            btnViewCartLayout.setVisibility(View.VISIBLE);

                            if(cartLayoutPending){
                                cartLayoutEnabled = true;
                                cartLayout.setAlpha(1);
                            }

                            if(cartBarPending){
                                cartBarEnabled = true;
                                cartBar.setAlpha(1);
                            }
                        }else{
                            // For a cart from another seller, the cart layout is dimmed to half
                            // alpha and disabled regardless of the pending flags.
                            cartLayoutEnabled = false;
                            cartLayout.setAlpha((float) 0.5);

                            if(cartLayoutPending){
                                cartBarEnabled = false;
                                cartBar.setAlpha((float) 0.5);
                            }

                            if(cartBarPending){
                                btnViewCart.setVisibility(View.GONE);
                                btnViewCartLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }

        }

    }

    /**
     * Posts the stored profile to mobileapp_login. On success it stores the session id and
     * customer id in foodOrder under the platform's key, then starts AddressUpdateTask.
     */
    public class LoginTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId,responseCustomerId;

        String firstName,fullName,lastName,email,phone,c3CustomerId;


        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            // A missing agent key is sent as the literal text "null".
            agentKey = userPrefs.getString("agent", "null");



            //Parse data
            SharedPreferences sp = getSharedPreferences("Session", MODE_PRIVATE);
            firstName = sp.getString("firstname", "null");
            email = sp.getString("email", "null");
            phone = sp.getString("phone_number", "null");
            c3CustomerId = sp.getString("c3_customer_id", "null");
            fullName = sp.getString("full_name", "null");
            lastName = sp.getString("lastname", "null");

            try {
                // Only the name fields are URL-encoded; email, phone, agent and c3 customer id go
                // into the body as stored. If encoding throws, the names are sent unencoded.
                firstName = URLEncoder.encode(firstName, "UTF-8");
                fullName = URLEncoder.encode(fullName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            String urlParameters = "&agent=" + agentKey
                    + "&email=" + email
                    + "&telephone=" + phone
                    + "&c3_customer_id=" + c3CustomerId
                    + "&is_mobileapp=1";
            // A first name that is missing (the "null" default) or empty falls back to full_name
            // as firstname, and lastname is sent either way. For example, firstname "" with
            // full_name "A B" sends "&firstname=A+B".
            if(!firstName.equalsIgnoreCase("null")&&!firstName.equalsIgnoreCase(null)&&!firstName.equalsIgnoreCase("")){
                urlParameters += "&firstname=" + firstName
                        + "&lastname="+lastName;
            }else{
                urlParameters += "&firstname=" + fullName
                        + "&lastname="+lastName;
            }

            // URLEncoder already turned spaces in the names into +, so only raw spaces in the
            // unencoded fields become %20 here.
            String urlParameters1 = urlParameters.replace(" ", "%20");
            int postDataLength = urlParameters1.getBytes(Charset.forName("UTF-8")).length;

            String url = getResources().getString(R.string.app_url_api_order)+"?module=auth&action=mobileapp_login&platform="+platform;
            try {
                URL obj = new URL(url);
                // The cast needs an https URL in app_url_api_order. An http URL makes it throw
                // ClassCastException, which neither catch below handles.
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                //add request header
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters1);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                String serverResponse = response.toString();

                // The raw body is cached before parsing. An error reply or invalid JSON also
                // replaces the saved profile and its datesave timestamp.
                SharedPreferences.Editor uPe = getSharedPreferences("UserProfile", MODE_PRIVATE).edit();
                uPe.putString("userprofilejson", response.toString());
                uPe.putString("datesave", formattedDate);
                uPe.apply();

                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        JSONObject jsUser = jsonObject.getJSONObject("result");
                        sessionId = jsUser.getString("session_id");
                        responseCustomerId = jsUser.getString("customer_id");



                        return null;
                    }
                    else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }



            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showAlert(errorDetail);

            } else {
                // redirectTarget is checked before status. A non-OK reply without a login redirect
                // leaves statusText as the server message, and nothing is shown.
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else if(statusText.equals("none")){
                    if(platform.equalsIgnoreCase("food")){
                        activeSessionId = sessionId;
                    }else{
                        activeSessionId = sessionId;
                    }

                    // Any platform other than "food" is treated as grocery, both for this key and
                    // when AddressUpdateTask reads it back.
                    if(platform.equalsIgnoreCase("food")){
                        SharedPreferences.Editor foodOrderPreference = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        foodOrderPreference.putString("session_id_food", sessionId);
                        foodOrderPreference.putString("customer_id", responseCustomerId);
                        foodOrderPreference.putString("platform", platform);
                        foodOrderPreference.putString("seller_id", sellerId);
                        foodOrderPreference.apply();
                    }else{
                        SharedPreferences.Editor foodOrderPreference = getSharedPreferences("foodOrder", MODE_PRIVATE).edit();
                        foodOrderPreference.putString("session_id_grocery", sessionId);
                        foodOrderPreference.putString("customer_id", responseCustomerId);
                        foodOrderPreference.putString("platform", platform);
                        foodOrderPreference.putString("seller_id", sellerId);
                        foodOrderPreference.apply();
                    }

                    //call address update
                    new AddressUpdateTask().execute();
                }
            }

        }

    }

    /**
     * Sends the Selected_location address for the platform's saved session. Preference values that
     * are missing are sent as the literal text "null".
     */
    public class AddressUpdateTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorDetail = "";
        String redirectTarget = "";
        String statusText, statusMessage, sessionId;
        String address,city,state,postcode,country,latitude,longitude;


        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences userPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentKey = "";
            agentKey = userPrefs.getString("agent", "null");

            SharedPreferences prefs = getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            // LoginTask stores the session with apply() just before starting this task. apply()
            // updates the in-memory preferences at once, so the new id is readable here even if
            // the disk write has not finished.
            if(platform.equalsIgnoreCase("food")){
                sessionId = prefs.getString("session_id_food", "null");
            }else{
                sessionId = prefs.getString("session_id_grocery", "null");
            }

            SharedPreferences sp = getSharedPreferences("Selected_location", MODE_PRIVATE);
            address = sp.getString("address_set","null");
            postcode = sp.getString("poskod","null");
            city = sp.getString("city", "null");
            state = sp.getString("state", "null");
            country = sp.getString("country","null");
            latitude = sp.getString("lat_set","null");
            longitude = sp.getString("lng_set","null");

            SharedPreferences.Editor sharedPreference = getSharedPreferences("Selected_location", MODE_PRIVATE).edit();

            String url = getResources().getString(R.string.app_url_api_order) +
                    "?module=address&action=update&platform="+platform+"&session_id="+sessionId+
                    "&latitude="+latitude+
                    "&longitude="+longitude+
                    "&address="+address+
                    "&city="+city+
                    "&postcode="+postcode+
                    "&state="+state+
                    "&country="+country;

            // The query now carries country twice, first the stored value and then Malaysia. The
            // stored country is overwritten with Malaysia before the request is sent, whatever its
            // result, so later runs send the same value in both places.
            url+="&country=Malaysia";
            sharedPreference.putString("country", "Malaysia");
            sharedPreference.apply();

            // As in the cart query, only spaces are escaped, so address values keep every other
            // character.
            String url1 = url.replace(" ", "%20");

            try {
                URL obj = new URL(url1);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url1);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in =
                        new BufferedReader(new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String serverResponse = response.toString();

                //parsing json
                try {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    if (jsonObject.getString("status").equals("OK")) {
                        statusText = "none";
                        if (jsonObject.has("message")) {
                            statusMessage = jsonObject.getString("message");
                        }

                        return null;
                    }else {
                        statusText = jsonObject.getString("message");
                        String encodedResult = jsonObject.getString("result");
                        if(encodedResult.startsWith("{")){
                            JSONObject latestJsonResult = jsonObject.getJSONObject("result");
                            redirectTarget = latestJsonResult.getString("redirect");
                        }
                        return null;
                    }

                }
                catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    failed = true;
                    errorDetail = e.getMessage()+" \n "+response.toString();
                    return null;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (failed) {
                showAlert(errorDetail);

            } else {
                if(redirectTarget.equals("login")){
                    showAgentPrompt();
                }else if(statusText.equalsIgnoreCase("none")){
                    // context and resources must be non-null by the time this runs. A successful
                    // update shows the please_add_again toast.
                    Toast.makeText(context,resources.getString(R.string.please_add_again),Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

}
