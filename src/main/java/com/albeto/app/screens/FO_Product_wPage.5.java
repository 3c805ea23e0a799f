package com.albeto.app.screens;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.PopupWindow;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product screen whose inner tasks post cart additions and fetch the seller's daily schedule,
 * sharing the activity's fields and dialogs.
 */
public class FO_Product_wPage extends AppCompatActivity {
    Context context;

    Dialog calendarDialog2;
    Dialog confirmDialog;
    /**
     * Slot groups from the latest daily_operation reply that carried a status. Delivery comes
     * first and pickup second when both exist.
     */
    ArrayList<ServiceSlotGroup> categoryGroups = new ArrayList<>();

    String emptyText = "";
    String from_date,to_date;
    String platform;
    Resources resources;
    String apiVersion;
    String baseUrl;
    String currency;
    String language;
    PopupWindow popupWindow;
    String productImage;

    RecyclerView recyclerView;

    /**
     * Filled by whichever add task is running and read in its onPostExecute. Both tasks clear it
     * first, so only one add should be in flight at a time.
     */
    ArrayList<TitleDescriptionHolder> cartItems2 = new ArrayList<>();

    // add to cart with product options
    public class CartAddTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorDetail = "";
        String errorMessage = "";
        String message = "";
        String status = "";

        String sessionId,sellerId,customerId,service,bookingDate,timeSlotId,productId,quantity;
        ArrayList<ProductInfo2> option;

        /**
         * Holds one booking plus the product's option list, which onPostExecute changes in place
         * when the add ends without notices.
         */
        public CartAddTask(String sessionId ,String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId,String quantity, ArrayList<ProductInfo2> option) {

            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.option = option;

        }

        /**
         * Builds a form body from the options, posts it and parses the reply into fields that
         * onPostExecute reads. The return value is always null.
         */
        @Override
        protected String doInBackground(String... params) {

            String option_string = "";
            // A value counts as chosen while available is true. Select and radio send
            // option[id]=valueId for each chosen value. Checkbox sends option[id][]=valueId, so
            // the server gets a list. For option 12 with values 5 and 7 checked, this adds
            // "&option[12][]=5&option[12][]=7". Types other than the five named add nothing.
            for(int i = 0; i < option.size() ; i++){
                ProductInfo2 product_option = option.get(i);

                if(product_option.getType().equalsIgnoreCase("select")){
                    for(int a = 0; a < product_option.getOptionValues().size() ; a++){
                        ProductItem product = product_option.getOptionValues().get(a);
                        if(product.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+product.getOptionValueId();
                        }
                    }

                }

                if(product_option.getType().equalsIgnoreCase("checkbox")){
                    for(int b = 0; b < product_option.getOptionValues().size() ; b++){
                        ProductItem product2 = product_option.getOptionValues().get(b);
                        if(product2.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"][]="+product2.getOptionValueId();
                        }

                    }

                }

                if(product_option.getType().equalsIgnoreCase("radio")){
                    for(int c = 0; c < product_option.getOptionValues().size() ; c++){
                        ProductItem product3 = product_option.getOptionValues().get(c);
                        if(product3.available){
                            option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+product3.getOptionValueId();
                        }

                    }
                }

                if(product_option.getType().equalsIgnoreCase("text")){

                    // Only text and textarea values are URL-encoded, which turns a space into "+".
                    // If encoding throws, as it does on a null value, the raw value is appended,
                    // and a null shows up as "null".
                    String value = product_option.getValue();
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+value;
                }

                if(product_option.getType().equalsIgnoreCase("textarea")){

                    String value = product_option.getValue();
                    try {
                        value = URLEncoder.encode(value, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    option_string = option_string + "&option["+product_option.getProductOptionId()+"]="+value;
                }
            }

            // Every pair, the first included, starts with "&", so the body opens with an empty
            // pair. These fields are not encoded, so they must not hold "&", "=" or "%". Only
            // spaces are escaped below, so "New York" is sent as "New%20York".
            String urlParameters =  "&session_id="+sessionId+"&seller_id="+sellerId
                    +"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate
                    +"&time_slot_id="+timeSlotId
                    +"&product_id="+productId+"&quantity="+quantity+option_string
                    ;

            urlParameters = urlParameters.replace(" ","%20");

            // Content-Length counts UTF-8 bytes, while writeBytes sends one byte per char. The two
            // agree only while the body is pure ASCII.
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;




            // Only module, action and platform go in the query string; every other field goes in
            // the body.
            String request        = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform="+platform;

            System.out.println(" URL : " + request);
            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // For an HTTP error status getInputStream throws. A 4xx or 5xx reply therefore
                // ends in the IOException branch, with only the exception message as detail.
                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters length : " + postDataLength);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                // readLine drops line breaks; the JSON is parsed from the joined text.
                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());

                String StringContent = response2.toString();


                // This is cleared only after a full read. If the request fails, the old items
                // remain, but hasError keeps onPostExecute from reading them.
                cartItems2.clear();

                try {

                    // The reply is expected as {"status", "message", "result": {"notice":
                    // [{"message": [{"lang", "value"}]}]}}. On "OK" the loop below overwrites
                    // status and message with the last lang and value read, so status stays "OK"
                    // only when notice holds no messages.
                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    String statusResponse = jObject.getString("status");
                    status = jObject.getString("status");
                    message = jObject.getString("message");



                    if (statusResponse.equals("OK")) {


                        status = jObject.getString("status");
                        message = jObject.getString("message");

                        JSONObject mainArray = jObject.getJSONObject("result");
                        JSONArray NoticeArray = mainArray.getJSONArray("notice");

                        for(int n =0 ; n< NoticeArray.length();n++){
                            JSONObject mainGroup = NoticeArray.getJSONObject(n);
                            JSONArray language = mainGroup.getJSONArray("message");

                            for(int k =0 ; k<language.length();k++){
                                JSONObject call_object = language.getJSONObject(k);


                                // status and message serve as scratch for each notice entry. The
                                // pair is kept in a TitleDescriptionHolder, with lang as title and
                                // value as description.
                                status = call_object.getString("lang");
                                message = call_object.getString("value");

                                TitleDescriptionHolder cartItem = new TitleDescriptionHolder();
                                cartItem.setTitle(status);
                                cartItem.setDescription(message);

                                cartItems2.add(cartItem);

                            }


                        }
                        return null;

                    }else{
                        status = jObject.getString("status");
                        errorMessage = jObject.getString("message");

                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // context must be set before execute, since the dialog is built from it here on the UI
            // thread.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }


        /**
         * Runs on the UI thread. Order matters: a transport or parse error wins, then any notices,
         * and only with no notices does status decide. An "OK" reply with no notice messages
         * reaches the last branch, since status is still "OK" there.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if(hasError){

                showAlert(errorDetail);

            }else {

                if(cartItems2.size() > 0){


                    for(int b =0;b < cartItems2.size();b++){
                        TitleDescriptionHolder CartModel = cartItems2.get(b);
                        System.out.println("Language: "+language+" Model mesage size:"+cartItems2.size());
                        // Only notices whose lang equals the activity language, ignoring case, are
                        // shown. With no match nothing is shown, the popup stays open and the cart
                        // is not reloaded. With two matches each step runs twice.
                        if(CartModel.getTitle().equalsIgnoreCase(language)){
                            showAlert(CartModel.getDescription());

                            System.out.println("afkladfjkslhfsdkhfsjfhksf F ==> ");

                            new CartTask(sessionId).execute();

                            popupWindow.dismiss();

                        }
                    }


                }
                else{
                    if (status.equalsIgnoreCase("ERR")) {
                        // This is a substring test on the server's text. A reply that words the
                        // missing session differently is shown as a plain alert instead of
                        // starting a new login.
                        if(errorMessage.contains("Session ID not found")){
                            new LoginTask().execute();
                        }else{
                            showAlert(errorMessage);
                        }

                    } else if (status.equalsIgnoreCase("show_message")) {
                        showAlert(message);
                        popupWindow.dismiss();
                        System.out.println("afkladfjkslhfsdkhfsjfhksf G ==> ");

                        new CartTask(sessionId).execute();


                    } else {

                        // Afterwards every option value has available false, so the next popup
                        // opens with nothing chosen. The list passed to the constructor is changed
                        // in place.
                        for(int a =0 ; a < option.size() ; a++){
                            ProductInfo2 product_option = option.get(a);

                            for(int b = 0; b < product_option.getOptionValues().size() ; b++){

                                ProductItem product3 = product_option.getOptionValues().get(b);
                                if(product3.available){
                                    product3.setAvailable(false);
                                    product_option.getOptionValues().set(b,product3);
                                }else{
                                    product3.setAvailable(false);
                                    product_option.getOptionValues().set(b,product3);
                                }
                            }
                        }

                        popupWindow.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        System.out.println("afkladfjkslhfsdkhfsjfhksf H ==> ");

                        new CartTask(sessionId).execute();
                    }

                }

            }
        }

    }

    //for non-option
    public class CartAddSimpleTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorDetail = "";
        String errorMessage = "";
        String message = "";
        String status = "";


        String sessionId,sellerId,customerId,service,bookingDate,timeSlotId,productId,quantity;

        /**
         * Same request as CartAddTask but without option fields. On a plain success it closes
         * confirmDialog instead of popupWindow.
         */
        public CartAddSimpleTask(String sessionId ,String sellerId, String customerId, String service, String bookingDate, String timeSlotId, String productId, String quantity) {

            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.service = service;
            this.bookingDate =  bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;

        }

        @Override
        protected String doInBackground(String... params) {

            String urlParameters =  "&session_id="+sessionId+"&seller_id="+sellerId
                    +"&customer_id="+customerId
                    +"&service="+service+"&booking_date="+bookingDate
                    +"&time_slot_id="+timeSlotId+"&product_id="+productId+"&quantity="+quantity
                    ;

            urlParameters = urlParameters.replace(" ","%20");

            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));
            int    postDataLength = postData.length;



            String request        = getResources().getString(R.string.app_url_api_order)  + "?module=cart&action=add&platform="+platform;

            System.out.println(" URL : " + request);
            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));


                conn.setDoOutput( true );
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();



                int responseCode=conn.getResponseCode();


                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters length : " + postDataLength);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());



                // Cleared after the read, just before parsing. On an IOException the previous
                // items remain, but hasError keeps them unread.
                cartItems2.clear();

                String StringContent = response2.toString();

                try {

                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    String statusResponse = jObject.getString("status");


                    // Unlike CartAddTask, status is not set before this check. On a non-OK reply
                    // it is first assigned in the else branch, and with "OK" and no notices it
                    // stays "OK".
                    if (statusResponse.equals("OK")) {


                        status = jObject.getString("status");
                        message = jObject.getString("message");


                        JSONObject mainArray = jObject.getJSONObject("result");
                        JSONArray NoticeArray = mainArray.getJSONArray("notice");

                        for(int n =0 ; n< NoticeArray.length();n++){
                            JSONObject mainGroup = NoticeArray.getJSONObject(n);
                            JSONArray language = mainGroup.getJSONArray("message");

                            for(int k =0 ; k<language.length();k++){
                                JSONObject call_object = language.getJSONObject(k);


                                status = call_object.getString("lang");
                                message = call_object.getString("value");

                                TitleDescriptionHolder cartItem = new TitleDescriptionHolder();
                                cartItem.setTitle(status);
                                cartItem.setDescription(message);

                                cartItems2.add(cartItem);
                            }
                        }
                        return null;

                    }else{
                        status = jObject.getString("status");
                        errorMessage = jObject.getString("message");

                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }


        /**
         * Same decision order as CartAddTask.onPostExecute. Matching notices and show_message
         * close no dialog; only the last branch dismisses confirmDialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if(hasError){
                showAlert(errorDetail);
            }else {
                if(cartItems2.size() > 0){

                    for(int b =0;b < cartItems2.size();b++){
                        TitleDescriptionHolder CartModel = cartItems2.get(b);

                        if(CartModel.getTitle().equalsIgnoreCase(language)){
                            showAlert(CartModel.getDescription());

                            System.out.println("afkladfjkslhfsdkhfsjfhksf C ==> ");

                            new CartTask(sessionId).execute();
                        }
                    }

                }else{
                    if (status.equalsIgnoreCase("ERR")) {
                        if(errorMessage.contains("Session ID not found")){
                            new LoginTask().execute();
                        }else{
                            showAlert(errorMessage);
                        }


                    } else if (status.equalsIgnoreCase("show_message")) {

                        showAlert(message);

                        System.out.println("afkladfjkslhfsdkhfsjfhksf D ==> ");

                        new CartTask(sessionId).execute();

                    } else {
                        confirmDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        System.out.println("afkladfjkslhfsdkhfsjfhksf E ==> ");

                        new CartTask(sessionId).execute();

                    }

                }





            }
        }

    }


    public class DailyOperationTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorDetail = "";
        String sellerId,sessionId,productId,quantity,service,bookingDate,timeSlotId,schedulePlanId,displayMode,date,status,responseMessage,notice,scheduleStatus,extra;
        ArrayList<ProductInfo2> options;
        String redirectUrl = "";
        String pendingMessage = "";


        /**
         * displayMode chooses what onPostExecute opens and must not be null. schedulePlanId may be
         * null.
         */
        public DailyOperationTask(String sellerId, String sessionId, String productId,ArrayList<ProductInfo2> options,String quantity,String service,String bookingDate,String timeSlotId, String schedulePlanId, String displayMode, String date) {

            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.sessionId = sessionId;
            this.productId = productId;
            this.options = options;
            this.quantity = quantity;
            this.service = service;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.schedulePlanId = schedulePlanId;
            this.displayMode = displayMode;
            this.extra = extra;
            this.date = date;
        }

        @Override
        protected String doInBackground(String... params) {

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String todayString = simpledateformat.format(calendar.getTime());

            SharedPreferences LoginPrefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentId = LoginPrefs.getString("agent", "null");

            // seller_id and date are sent as given; only spaces are escaped below.
            String request = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform="+platform+"&seller_id=" + sellerId +"&date="+date;



            // schedule_plan_id is sent only when one is given.
            if(schedulePlanId != null){
                request = request+"&schedule_plan_id="+schedulePlanId;
            }


            request = request.replace(" ","%20");



            URL url = null;
            try {
                url = new URL( request );
                HttpURLConnection conn= (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");



                int responseCode=conn.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + request);
                System.out.println("Response Code : " + responseCode);


                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response2 = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response2.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response2.toString());



                String StringContent = response2.toString();

                try {

                    JSONObject jObject = new JSONObject(StringContent);

                    // get response status
                    status = jObject.getString("status");

                    // Cleared as soon as status parses, even for a non-OK reply, so old groups
                    // never outlive a newer answer. A reply without status throws first and leaves
                    // them as they were.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        responseMessage ="none";

                        if(jObject.has("message")){
                            notice = jObject.getString("message");
                        }

                        JSONObject mainArray = jObject.getJSONObject("result");
                        scheduleStatus = mainArray.getString("status");




                        // an opened store without any pickup or delivery slot counts as closed
                        if(scheduleStatus.equalsIgnoreCase("opened")){
                            // For an opened store, schedule must hold both pickup and delivery
                            // arrays. Otherwise getJSONArray throws and the reply is handled as an
                            // error.
                            JSONObject items_array = mainArray.getJSONObject("schedule");

                            JSONArray pickup = items_array.getJSONArray("pickup");
                            JSONArray delivery = items_array.getJSONArray("delivery");

                            if(pickup.length() == 0 && delivery.length() == 0){
                                scheduleStatus = "closed";
                            }
                        }


                        // schedule must be present for every status, while pickup and delivery are
                        // optional here. Delivery is added before pickup, so it sits at index 0
                        // when both exist.
                        JSONObject items_array = mainArray.getJSONObject("schedule");


                        if(items_array.has("delivery")){

                            ArrayList<LabelValueHolder> items2 = new ArrayList<>();
                            items2.clear();

                            JSONArray profileArray = items_array.getJSONArray("delivery");


                            for (int l = 0; l < profileArray.length(); l++) {
                                JSONObject call_details = profileArray.getJSONObject(l);

                                String timeSlotId = call_details.getString("time_slot_id");
                                String time = call_details.getString("time");

                                LabelValueHolder item2 = new LabelValueHolder();

                                item2.setLabel(time);
                                item2.setValue(timeSlotId);

                                items2.add(item2);
                            }

                            ServiceSlotGroup Category = new ServiceSlotGroup();
                            Category.setSelected("delivery");
                            Category.setDateText(null);
                            Category.setId(null);
                            Category.setType(null);
                            Category.setDate(null);
                            // The label holds the response status, which is always "OK" in this
                            // branch, not the schedule status.
                            Category.setLabel(status);
                            Category.setSlots(items2);
                            categoryGroups.add(Category);
                        }

                        if(items_array.has("pickup")){
                            ArrayList<LabelValueHolder> items2 = new ArrayList<>();
                            items2.clear();

                            JSONArray profileArray = items_array.getJSONArray("pickup");


                            for (int l = 0; l < profileArray.length(); l++) {
                                JSONObject call_details = profileArray.getJSONObject(l);

                                String timeSlotId = call_details.getString("time_slot_id");
                                String time = call_details.getString("time");

                                LabelValueHolder item2 = new LabelValueHolder();

                                item2.setLabel(time);
                                item2.setValue(timeSlotId);

                                items2.add(item2);
                            }



                            ServiceSlotGroup Category = new ServiceSlotGroup();
                            Category.setSelected("pickup");
                            Category.setDateText(null);
                            Category.setId(null);
                            Category.setType(null);
                            Category.setDate(null);
                            Category.setLabel(status);
                            Category.setSlots(items2);
                            categoryGroups.add(Category);
                        }



                        return null;

                    }else{

                        responseMessage = jObject.getString("message");
                        // result is either a plain string or an object. getString returns an
                        // object's JSON text, so the "{" test picks the object form, which must
                        // carry redirect.
                        if(jObject.getString("result").startsWith("{")){
                            JSONObject jObjectitem = jObject.getJSONObject("result");
                            redirectUrl = jObjectitem.getString("redirect");
                        }



                        return null;
                    }


                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorDetail = e.getMessage() + " \n "+response2.toString();
                }

                return null;

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorDetail = e.getMessage();

            }


            return null;
        }


        /**
         * No progress dialog is shown while the schedule loads.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);



            if(hasError){

                showAlert(errorDetail);
            }else{

                // login redirect, closed store dialog, or continue to the cart by display mode
                if(redirectUrl.equals("login")){
                    checkLoginAgent();
                }else{

                    // The server may send either "close" or "closed"; both lead to the
                    // closed-store dialog.
                    if(scheduleStatus.equalsIgnoreCase("close")){
                        scheduleStatus = "closed";
                    }

                    if(scheduleStatus.equalsIgnoreCase("closed")){
                        showCloseDialog(resources.getString(R.string.store_closed) , "store");
                    }else{
                        // "option" and the fallback branch dismiss calendarDialog2, so that dialog
                        // must exist for them. "option_no_pop" and "no_pop" leave it untouched.
                        // Only the two option modes pass the option list on.
                        if(displayMode.equalsIgnoreCase("option")){

                            calendarDialog2.dismiss();
                            showCartPopup(sellerId , sessionId , productId,options,quantity,service,schedulePlanId);

                        }else if(displayMode.equalsIgnoreCase("option_no_pop")){

                            showCartPopup(sellerId , sessionId , productId,options,quantity,service,schedulePlanId);

                        }else if(displayMode.equalsIgnoreCase("no_pop")){

                            showCartDialog(sellerId , sessionId , productId,quantity,service,bookingDate,timeSlotId,schedulePlanId);

                        }else{
                            calendarDialog2.dismiss();
                            showCartDialog(sellerId , sessionId , productId,quantity,service,bookingDate,timeSlotId,schedulePlanId);
                        }
                    }



                }


            }
        }
    }









}
