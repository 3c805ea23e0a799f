package com.albeto.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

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
 * The notices and operations lists are written by the background tasks below and read on the UI
 * thread once each task finishes.
 */
public class FO_Product_Detail extends AppCompatActivity {
    Context context;
    Resources resources;
    String language;
    String platform;
    String productId, productName, sellerId, sellerName, customerId;
    Dialog dialog, optionDialog, confirmDialog;
    int selectedIndex;
    ArrayList<TitleDescriptionHolder> notices = new ArrayList<TitleDescriptionHolder>();
    ArrayList<ServiceSlotGroup> operations = new ArrayList<ServiceSlotGroup>();
    TextView titleText;
    ImageView productImage;

    ViewPager viewPager;

    PopupWindow popup;


    
    /**
     * Posts a cart add with the chosen product options and reports the result on the UI thread.
     * The progress dialog shown in onPreExecute is dismissed first in onPostExecute on every path.
     */
    public class AddToCartWithOptionsTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String sessionId;
        String sellerId;
        String customerId;
        String serviceType;
        String bookingDate;
        String timeSlotId;
        String productId;
        String quantity;
        ArrayList<ProductInfo2> options;
        boolean failed = false;
        String errorDetail = "";
        String errorText = "", message = "", status = "";

        public AddToCartWithOptionsTask(String sessionId, String sellerId, String customerId, String serviceType, String bookingDate, String timeSlotId, String productId, String quantity, ArrayList<ProductInfo2> options) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.serviceType = serviceType;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = createProgressDialog(FO_Product_Detail.this.context);
            this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            DataOutputStream wr=null;
            String str = "";
            for(int i=0; i<options.size(); i++){

                ProductInfo2 pinfo = (ProductInfo2) options.get(i);
                if(pinfo.getCurrency().equalsIgnoreCase("select")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = (ProductItem) pinfo.getOptions().get(j);
                        if(pi.available ){
                            // select and radio send option[code]=name for each available item, so
                            // several available items repeat the same key. Checkbox adds [] so
                            // each available item becomes one array element. Names are sent as
                            // they are; only spaces become %20 further down.
                            str += "&option["+pinfo.getCode()+"]="+pi.getName();
                        }
                    }
                }
                if(pinfo.getCurrency().equalsIgnoreCase("checkbox")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = (ProductItem) pinfo.getOptions().get(j);
                        if(pi.available ){
                            str += "&option["+pinfo.getCode()+"][]="+pi.getName();
                        }
                    }
                }

                if(pinfo.getCurrency().equalsIgnoreCase("radio")){
                    for(int j=0; j<pinfo.getOptions().size(); j++){
                        ProductItem pi = (ProductItem) pinfo.getOptions().get(j);
                        if(pi.available ){
                            str += "&option["+pinfo.getCode()+"]="+pi.getName();
                        }
                    }
                }

                if(pinfo.getCurrency().equalsIgnoreCase("text")){
                    String val = pinfo.getDescription();
                    try{
                        // Text values are form-encoded, so their spaces become "+" and the later
                        // %20 replacement leaves them alone. If encoding throws, the raw text is
                        // sent.
                        val=URLEncoder.encode(val, "UTF-8");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    str += "&option["+pinfo.getCode()+"]="+val;


                }

                if(pinfo.getCurrency().equalsIgnoreCase("textarea")){
                    String val = pinfo.getDescription();
                    try{
                        val=URLEncoder.encode(val, "UTF-8");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    str += "&option["+pinfo.getCode()+"]="+val;

                }

            }
              // The fixed fields go in front of the option pairs, and the body begins with "&".
              // Example: session "s1", quantity "2" and one checkbox with code 7 whose item "Red"
              // is available gives "&session_id=s1&...&quantity=2&option[7][]=Red".
              str = "&session_id="+ sessionId +"&seller_id="+sellerId+"&customer_id="+ customerId +"&service="+ serviceType
                 +"&booking_date="+ bookingDate
                + "&time_slot_id="+timeSlotId+"&product_id="+ productId +"&quantity=" + quantity   +str;
            // Spaces in the fixed fields and option names become %20; text option values already
            // contain none.
            str = str.replace(" ", "%20");

            // Content-Length is the UTF-8 byte count of the finished body. It has to be taken
            // after the %20 replacement, which changes the length.
            byte[] postData = str.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Only module, action and platform travel in the query string; everything else is in
            // the POST body.
            String baseURL =  getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + baseURL);
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));

                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoOutput(true);
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(str);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                // HttpURLConnection throws IOException from getInputStream for error status codes.
                // Those responses end in the failed path with the exception message and are not
                // parsed.
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks; the JSON parse does not need them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                     System.out.println("Result : " + response.toString());





                String result = response.toString();
                // notices belongs to the activity and is shared with AddToCartTask. It is emptied
                // here on the worker thread and read back in onPostExecute on the UI thread, so it
                // holds only this response's notices when no other add task runs at the same time.
                notices.clear();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // This is read before the branch so the error and show_message paths have a
                    // message. A body without "status" or "message" throws JSONException and ends
                    // as failed, with the raw response shown.
                    this.status = jsonObject.getString("status");
                    this.message = jsonObject.getString("message");
                    if(status.equals("OK")){
                        this.status = jsonObject.getString("status");
                        this.message = jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        JSONArray notice = jsonObject2.getJSONArray("notice");
                        for(int k =0;k<notice.length();k++){
                            JSONObject notice2 = notice.getJSONObject(k);
                            JSONArray messages = notice2.getJSONArray("message");

                            for(int l = 0; l<messages.length(); l++){
                                JSONObject message = messages.getJSONObject(l);
                                // From here on status and message hold the last notice's language
                                // code and text, not the top-level "OK". onPostExecute reaches its
                                // status checks only when no notice was added, and in that case
                                // status is still "OK".
                                this.status = message.getString("lang");
                                this.message = message.getString("value");

                                TitleDescriptionHolder mMessage = new TitleDescriptionHolder();
                                mMessage.setTitle(this.status);
                                mMessage.setDescription(this.message);
                                notices.add(mMessage);
                            }
                        }

                    }else{
                        this.status = jsonObject.getString("status");
                        this.errorText = jsonObject.getString("message");

                    }
                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);

                    failed = true;

                    // The raw response is appended so the alert shows what the server sent.
                    errorDetail = je.getMessage() + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorDetail = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

             this.progressDialog.dismiss();
            if (failed) {
                showAlert(errorDetail);
            }else {

                if(notices.size()> 0){
                    for(int i=0; i<notices.size(); i++){
                            TitleDescriptionHolder mNotice = notices.get(i);
                        System.out.println("Language: "+ language + " Model mesage size:"+notices.size());
                            // Only notices whose lang matches the activity's language are shown,
                            // compared case-insensitively. Each match shows an alert, refreshes
                            // the cart and dismisses the popup, so two matching notices repeat all
                            // three. No match does nothing at all.
                            if (mNotice.getTitle().equalsIgnoreCase(language)){
                                showAlert(mNotice.getDescription());
                                CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                                 mCcartFetchTask.execute();
                                popup.dismiss();

                             }

                    }
                }else{
                    // This is reached for OK responses without notices and for any non-OK status.
                    // An "ERR" carrying "Session ID not found" starts a login instead of an alert.
                    if(status.equalsIgnoreCase("ERR")){

                        /////////////////Session expired

                        if(errorText.contains("Session ID not found")){
                            LoginTask loginTask = new LoginTask();
                            loginTask.execute();
                        }else{
                            showAlert(errorText);
                         }

                    }else if(status.equalsIgnoreCase("show_message")){

                        showAlert(message);
                         popup.dismiss();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }else{
                        // Every item ends unavailable whichever branch runs, so the option
                        // selections are fully reset after the add. set writes the same object
                        // back into its slot.
                        for(int i=0; i<options.size(); i++){

                            ProductInfo2 pinfo = (ProductInfo2) options.get(i);

                            for(int j=0; j<pinfo.getOptions().size(); j++){
                                ProductItem pi = (ProductItem) pinfo.getOptions().get(j);
                                if(pi.available ){
                                    pi.setAvailable(false);
                                    pinfo.getOptions().set(j, pi);
                                }else{
                                    pi.setAvailable(false);
                                    pinfo.getOptions().set(j, pi);
                                }
                            }
                        }
                        popup.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }
                }

            }

        }
    }
    /**
     * Uses the same request and result handling as AddToCartWithOptionsTask, without option pairs.
     */
    public class AddToCartTask extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        String sessionId;
        String sellerId;
        String customerId;
        String serviceType;
        String bookingDate;
        String timeSlotId;
        String productId;
        String quantity;
        boolean failed = false;
        String errorDetail = "";
        String errorText = "", message = "",status = "";
        public AddToCartTask(String sessionId,String sellerId,String customerId,String serviceType,String bookingDate,String timeSlotId,String productId,String quantity) {
            this.sessionId = sessionId;
            this.sellerId = sellerId;
            this.customerId = customerId;
            this.serviceType = serviceType;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
        }
        @Override
        protected void onPreExecute() {
            this.progressDialog = createProgressDialog(FO_Product_Detail.this.context);
            this.progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            DataOutputStream wr=null;

            String str  = "&session_id="+ sessionId +"&seller_id="+sellerId+"&customer_id="+ customerId +"&service="+ serviceType
                    +"&booking_date="+ bookingDate
                            + "&time_slot_id="+timeSlotId+"&product_id="+ productId +"&quantity=" + quantity;
            str = str.replace(" ", "%20");

            byte[] postData = str.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String baseURL =  getResources().getString(R.string.app_url_api_order)+"?module=cart&action=add&platform="+platform;
            System.out.println(" URL : " + baseURL);
            try {
                //Connect
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
                urlConnection.setDoOutput(true);
                wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(str);
                wr.flush();
                wr.close();

                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());



                // Shared with AddToCartWithOptionsTask; it is cleared on the worker thread and
                // read in onPostExecute.
                notices.clear();
                String result = response.toString();

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");

                    if(status.equals("OK")){
                        this.status = jsonObject.getString("status");
                        this.message = jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        JSONArray notice = jsonObject2.getJSONArray("notice");
                        for(int k =0;k<notice.length();k++){
                            JSONObject notice2 = notice.getJSONObject(k);
                            JSONArray messages = notice2.getJSONArray("message");

                            for(int l = 0; l<messages.length(); l++){
                                JSONObject message = messages.getJSONObject(l);
                                // From here on status and message hold the last notice's language
                                // code and text. They stay "OK" and the top-level message only
                                // when the notice array adds nothing.
                                this.status = message.getString("lang");
                                this.message = message.getString("value");

                                TitleDescriptionHolder mMessage = new TitleDescriptionHolder();
                                mMessage.setTitle(this.status);
                                mMessage.setDescription(this.message);
                                notices.add(mMessage);
                            }
                        }

                    }else{
                        this.status = jsonObject.getString("status");
                        this.errorText = jsonObject.getString("message");

                    }
                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);

                    failed = true;

                    errorDetail = je.getMessage() + response.toString();

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;

                errorDetail = e.getMessage();

            }

            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            this.progressDialog.dismiss();


            if (failed) {
                showAlert(errorDetail);
            }else {
                if(notices.size()> 0){
                    for(int i=0; i<notices.size(); i++){
                        TitleDescriptionHolder mNotice = notices.get(i);
                        // Each notice in the activity's language shows an alert and refreshes the
                        // cart. Unlike the option task, nothing is dismissed here, and no match
                        // does nothing.
                        if (mNotice.getTitle().equalsIgnoreCase(language)){
                            showAlert(mNotice.getDescription());
                            CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                           mCcartFetchTask.execute();
                        }


                    }
                }else{
                    if(status.equalsIgnoreCase("ERR")){
                        /////////////////Session expired
                        if(errorText.contains("Session ID not found")){
                            LoginTask loginTask = new LoginTask();
                            loginTask.execute();
                        }else{
                            showAlert(errorText);
                        }

                    }else if(status.equalsIgnoreCase("show_message")){
                        showAlert(message);

                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }else{
                        // This path dismisses confirmDialog, while the show_message path above
                        // dismisses nothing.
                        confirmDialog.dismiss();
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        CartFetchTask mCcartFetchTask = new CartFetchTask(sessionId);
                        mCcartFetchTask.execute();
                    }
                }

            }

        }
    }

    /**
     * Fetches the seller's schedule for date and fills operations with delivery and pickup slot
     * groups. It then opens the matching cart popup or reports the store closed. It shows no
     * progress dialog.
     */
    public class DailyOperationTask2 extends AsyncTask <String, String, String> {
        boolean failed = false;
        String errorDetail = "";
        String status;
        String message;
        String redirectUrl = "";
        String scheduleStatus, scheduleStatusMessage, extraText = "";
        String sellerId, schedulePlanId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,action,unused,date;
        ArrayList<ProductInfo2> options;


        public DailyOperationTask2(String sellerId,String productId,String quantity,ArrayList<ProductInfo2> options,
                                   String customerId,String bookingDate,String timeSlotId,String serviceType,String schedulePlanId,String action,String date) {
            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.productId = productId;
            this.quantity = quantity;
            this.options = options;
            this.customerId = customerId;
            this.bookingDate = bookingDate;
            this.timeSlotId = timeSlotId;
            this.serviceType = serviceType;
            this.schedulePlanId = schedulePlanId;
            this.action = action;
            this.unused = unused;
            this.date = date;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String deliveryDate = fmtOut.format(cal.getTime());
            String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

            String baseURL =  (((getResources().getString(R.string.app_url_api_order) )
                    + "?module=seller&action=daily_operation&platform="+platform+
                    "&seller_id="+sellerId+
                    "&date="+date

            )) ;

            // schedule_plan_id is sent only when one was given.
            if(schedulePlanId != null)
                baseURL = baseURL +"&schedule_plan_id="+ schedulePlanId ;
            // Only spaces are escaped in the query; other characters in sellerId or date go as
            // they are.
            baseURL = baseURL.replace(" ", "%20");

            try {
                HttpURLConnection urlConnection = (HttpURLConnection) ((new URL(baseURL).openConnection()));

                urlConnection.setRequestMethod("GET");
                // read the response
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + baseURL);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());

                String result = response.toString();

                try{
                    JSONObject jsonObject = new JSONObject(result);
                    this.status = jsonObject.getString("status");

                    // operations is emptied only after status has parsed, so a body that is not
                    // JSON leaves the previous groups in place.
                    operations.clear();
                    if(status.equals("OK")){
                        this.scheduleStatusMessage = "none";
                        if ( jsonObject.has( "message" ) )
                            this.message =   jsonObject.getString("message");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        scheduleStatus = jsonObject2.getString("status");
                        // an opened schedule without any pickup or delivery slots counts as closed
                        if ( scheduleStatus.equalsIgnoreCase( "opened" ) ) {
                            JSONObject jsonObject3 = jsonObject2.getJSONObject("schedule");
                            JSONArray pickupJson = jsonObject3.getJSONArray("pickup");
                            JSONArray deliveryJson = jsonObject3.getJSONArray("delivery");
                            if(pickupJson.length()==0 && deliveryJson.length()==0){
                                scheduleStatus = "closed";
                            }
                        }

                        // This is read again unconditionally, so a response without "schedule"
                        // throws and ends as failed even when the status is not "opened".
                        JSONObject jsObj = jsonObject2.getJSONObject("schedule");
                        // Delivery is added before pickup, so operations holds at most two groups
                        // in that order. Each group's label is the top-level status, and its id,
                        // date and selected date stay null.
                        if (jsObj.has("delivery")) {

                            String slotId = null;
                            String slotDate = null;
                            String slotType = "delivery";
                            String selectedDate = null;

                            ArrayList<LabelValueHolder> timeSlots = new ArrayList<LabelValueHolder>();
                            timeSlots.clear();
                            JSONArray browserArray = jsObj.getJSONArray("delivery");
                            for (int index = 0; index < browserArray.length(); index++) {
                                JSONObject webObj = browserArray.getJSONObject(index);
                                String time_slot_id = webObj.getString("time_slot_id");
                                String time = webObj.getString("time");

                                LabelValueHolder mLabelValueHolder = new LabelValueHolder();
                                mLabelValueHolder.setLabel(time);
                                mLabelValueHolder.setValue(time_slot_id);

                                timeSlots.add(mLabelValueHolder);
                            }

                            ServiceSlotGroup mserviceSlotGroup = new ServiceSlotGroup();

                            mserviceSlotGroup.setSelected(slotType);
                            mserviceSlotGroup.setSelectedDate(selectedDate);
                            mserviceSlotGroup.setId(slotId);
                            mserviceSlotGroup.setType(null);
                            mserviceSlotGroup.setDate(slotDate);
                            mserviceSlotGroup.setLabel(status);
                            mserviceSlotGroup.setSlots(timeSlots);

                            operations.add(mserviceSlotGroup);
                        }

                        if (jsObj.has("pickup")) {

                            String slotId = null;
                            String slotDate = null;
                            String slotType = "pickup";
                            String selectedDate = null;

                            ArrayList<LabelValueHolder> timeSlots = new ArrayList<LabelValueHolder>();
                            timeSlots.clear();
                            JSONArray browserArray = jsObj.getJSONArray("pickup");
                            for (int index = 0; index < browserArray.length(); index++) {
                                JSONObject webObj = browserArray.getJSONObject(index);
                                String time_slot_id = webObj.getString("time_slot_id");
                                String time = webObj.getString("time");

                                LabelValueHolder mLabelValueHolder = new LabelValueHolder();



                                mLabelValueHolder.setLabel(time);
                                mLabelValueHolder.setValue(time_slot_id);

                                timeSlots.add(mLabelValueHolder);
                            }

                            ServiceSlotGroup mserviceSlotGroup = new ServiceSlotGroup();

                            mserviceSlotGroup.setSelected(slotType);
                            mserviceSlotGroup.setSelectedDate(selectedDate);
                            mserviceSlotGroup.setId(slotId);
                            mserviceSlotGroup.setType(null);
                            mserviceSlotGroup.setDate(slotDate);
                            mserviceSlotGroup.setLabel(status);
                            mserviceSlotGroup.setSlots(timeSlots);

                            operations.add(mserviceSlotGroup);
                        }



                    }else{
                        this.scheduleStatusMessage = jsonObject.getString("message");
                        // result may be an object or a plain value. Only an object is read for a
                        // redirect, so getJSONObject is never called on a string.
                        String result2 = jsonObject.getString("result");
                        if(result2.startsWith("{")){
                            JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject2.getString("redirect");
                        }
                    }


                }catch (JSONException je){
                    Log.e("error", "cannot fetch data 0" + je);
                    failed = true;
                    errorDetail = je.getMessage() + " \n " + response.toString();

                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetail = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (failed) {
                showAlert(errorDetail);
            } else if (redirectUrl.equals("login")) {
                showAgentPrompt();

            } else {
                // The server may answer "close" or "closed"; both count as closed.
                if(scheduleStatus.equalsIgnoreCase("close"))
                    scheduleStatus = "closed";
                if (scheduleStatus.equalsIgnoreCase("closed")) {
                    showErrorDialog(resources.getString( R.string.store_closed ) , "store");
                } else {
                    // "option" and "option_no_pop" open the popup with the option list. "no_pop"
                    // and any other action open it with time slot and service instead. "option"
                    // and the fallback also dismiss optionDialog first.
                    if (action.equalsIgnoreCase("option")){
                        optionDialog.dismiss();
                        showCartPopup(sellerId,productId,quantity,options,customerId,bookingDate,schedulePlanId);
                    }else if (action.equalsIgnoreCase("option_no_pop")){
                        showCartPopup(sellerId,productId,quantity,options,customerId,bookingDate,schedulePlanId);

                    }else if (action.equalsIgnoreCase("no_pop")){
                        showCartPopup(sellerId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,schedulePlanId);
                    }else{
                        optionDialog.dismiss();
                        showCartPopup(sellerId,productId,quantity,customerId,bookingDate,timeSlotId,serviceType,schedulePlanId);
                    }



                }
            }
        }
    }


}
