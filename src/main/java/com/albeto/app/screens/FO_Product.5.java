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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one product. The inner tasks below write to and read from its fields (notices,
 * slotGroups, popupWindow, cartDialog, confirmDialog, platform, language, context), so these
 * fields must be set before any task runs.
 */
public class FO_Product extends AppCompatActivity {

    Date date;
    Dialog confirmDialog;
    Dialog cartDialog;
    String platform;
    String sessionId;
    Resources resources;
    String customerId;
    String language;
    String productId;
    String productName;
    String productDesc;
    PopupWindow popupWindow;
    String sellerId;
    RecyclerView recycleview;
    TabLayout tabLayout;
    Context context;
    LinearLayoutManager layoutManager;
    ArrayList<ServiceSlotGroup> slotGroups = new ArrayList<>();
    ArrayList<TitleDescriptionHolder> notices = new ArrayList<>();

    /**
     * Adds a product to the cart together with its chosen options. Each option group's
     * getCurrency() value is matched against the input kinds select, checkbox, radio, text and
     * textarea.
     */
    public class AddCartWithOptionsTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", message = "", status = "";
        String sessionId, sellerId, customerId, service, bookingDate, timeSlotId, productId, quantity;
        ArrayList<CartGroup> options;

        public AddCartWithOptionsTask(String sessionId, String sellerId, String customerId, String service,
                                      String bookingDate, String timeSlotId, String productId, String quantity,
                                      ArrayList<CartGroup> options) {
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

        @Override
        protected String doInBackground(String... voids) {

            String data = "";
            String postdata = "", optionPost = "";
            // Builds the option part of the form body. A group whose getCurrency() matches none of
            // the five kinds adds nothing.
            for (int i = 0; i < options.size(); i++) {
                CartGroup cartGroup = options.get(i);
                if (cartGroup.getCurrency().equalsIgnoreCase("select")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        CartItem cartOption = cartGroup.getOptions().get(x);
                        if (cartOption.available) {
                            // For select and radio, every option marked available is appended
                            // under the same key. Option names are not URL-encoded; the space
                            // replacement further down is the only escaping they get.
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("checkbox")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        CartItem cartOption = cartGroup.getOptions().get(x);
                        if (cartOption.available) {
                            // Checkbox keys end in "[]" so repeated values form a list. With group
                            // code 12 and options A and B chosen, this gives
                            // "&option[12][]=A&option[12][]=B".
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "][]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("radio")) {
                    for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                        CartItem cartOption = cartGroup.getOptions().get(x);
                        if (cartOption.available) {
                            optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + cartOption.getName();
                        }
                    }
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("text")) {
                    // Text groups send the free text from getDescription(). URLEncoder turns its
                    // spaces into "+", so the later space replacement does not touch it. UTF-8 is
                    // a charset every platform must support, so the catch is not expected to run.
                    String optOption = cartGroup.getDescription();
                    try {
                        optOption = URLEncoder.encode(optOption,"UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + optOption;
                }
                if (cartGroup.getCurrency().equalsIgnoreCase("textarea")) {
                    String optOption = cartGroup.getDescription();
                    try {
                        optOption = URLEncoder.encode(optOption,"UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    optionPost = optionPost + "&option[" + cartGroup.getCode() + "]=" + optOption;
                }

            }


            // The body starts with "&", so the first pair the server parses is empty. None of
            // these values is URL-encoded here.
            postdata = "&session_id=" + sessionId
                    + "&seller_id=" + sellerId
                    + "&customer_id=" + customerId
                    + "&service=" + service
                    + "&booking_date=" + bookingDate
                    + "&time_slot_id=" + timeSlotId
                    + "&product_id=" + productId
                    + "&quantity=" + quantity
                    + optionPost;
            // Runs after all parts are joined, so it escapes the spaces in every value that was
            // not already encoded.
            postdata = postdata.replace(" ", "%20");
            byte[] postDataBytes = postdata.getBytes(Charset.forName("UTF-8"));
            // The Content-Length header is the UTF-8 byte count of the body.
            int postDataLength = postDataBytes.length;
            String postUrl = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform=" +  platform;

            System.out.println(" URL : " + postUrl);
            try {
                URL url = new URL(postUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();

                // This call sends the request. For a 4xx or 5xx response, getInputStream() below
                // throws an IOException, and the catch at the end reports it through hasError.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postUrl);
                System.out.println("Post parameters : " + postdata);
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
                data = response.toString();
                // notices belongs to the activity and is shared by both add tasks. It is cleared
                // here, on the background thread, before parsing, so an earlier task's notices
                // never carry over.
                notices.clear();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A response without "status" or "message" throws JSONException. The user then
                    // sees the parse error followed by the raw body.
                    String stat = jsonObject.getString("status");
                    status = jsonObject.getString("status");
                    message = jsonObject.getString("message");

                    if (stat.equals("OK")) {
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");

                        // An OK response must contain result.notice as an array, even an empty
                        // one; otherwise it is treated as a parse error.
                        JSONArray getResult = jsonObject.getJSONObject("result").getJSONArray("notice");
                        for (int i = 0; i < getResult.length(); i++) {

                            JSONArray jsonObjectNew = getResult.getJSONObject(i).getJSONArray("message");
                            for (int j = 0; j < jsonObjectNew.length(); j++) {
                                JSONObject object = jsonObjectNew.getJSONObject(j);
                                // status and message are overwritten with each notice's lang and
                                // value. After the loop they hold the last notice, which is why
                                // onPostExecute checks notices before status.
                                status = object.getString("lang");
                                message = object.getString("value");
                                TitleDescriptionHolder tempHolder = new TitleDescriptionHolder();
                                tempHolder.setTitle(status);
                                tempHolder.setDescription(message);
                                notices.add(tempHolder);

                            }

                        }

                    } else {
                        status = jsonObject.getString("status");
                        failureMessage = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    // The exception text and the whole response body are joined with no separator.
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException exception) {
                Log.e("error", "cannot fetch data 1" + exception);
                hasError = true;
                errorMessage = exception.getMessage();
            }

            // Results travel back through the fields above, not the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Uses the activity's context field, which must be non-null when execute() is called.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {

                // A non-empty notice list takes precedence over every status. Only notices whose
                // lang equals the current language (ignoring case) are shown. Each match shows its
                // own dialog, starts its own cart fetch and dismisses popupWindow. If no notice
                // matches, nothing is shown at all.
                if(notices.size()>0){
                    for(int index = 0 ; index< notices.size();index++){
                        TitleDescriptionHolder holder = notices.get(index);
                        System.out.println("Language: "+language+" Model mesage size:"+notices.size());
                        if(holder.getTitle().equalsIgnoreCase(language)){
                            showErrorDialog(holder.getDescription());
                            System.out.println("afkladfjkslhfsdkhfsjfhksf F ==> " + sessionId);
                            new CartFetchTask(sessionId).execute();
                            popupWindow.dismiss();
                        }
                    }
                }

                else if (status.equalsIgnoreCase("ERR")) {
                    // An expired session is recognised only by this substring of the server
                    // message. It triggers a fresh login instead of showing the message.
                    if (failureMessage.contains("Session ID not found")) {
                        new LoginTask().execute();

                    } else {
                        showErrorDialog(failureMessage);
                    }
                } else if (status.equalsIgnoreCase("show_message")) {
                    showErrorDialog(message);
                    popupWindow.dismiss();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf G ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                } else {
                    // clear the chosen options once the item is in the cart
                    for (int i = 0; i < options.size(); i++) {
                        CartGroup cartGroup = options.get(i);
                        for (int x = 0; x < cartGroup.getOptions().size(); x++) {
                            CartItem cartOption = (CartItem) cartGroup.getOptions().get(x);
                            if (cartOption.available) {
                                cartOption.setAvailable(false);
                                cartGroup.getOptions().set(x, cartOption);

                            } else {
                                cartOption.setAvailable(false);
                                cartGroup.getOptions().set(x, cartOption);

                            }


                        }

                    }
                    // Reached when status is OK and the notice array was empty, or for any status
                    // other than ERR and show_message.
                    popupWindow.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf H ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                }
            }
        }
    }


    /**
     * Same cart request as AddCartWithOptionsTask but without option parameters. On success it
     * closes cartDialog instead of popupWindow.
     */
    public class AddCartTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "", failureMessage = "", message = "", status = "";
        String sessionId, sellerId, customerId, service, bookingDate, timeSlotId, productId, quantity;

        public AddCartTask(String sessionId, String sellerId, String customerId, String service,
                           String bookingDate, String timeSlotId, String productId, String quantity) {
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
        protected String doInBackground(String... voids) {

            String data = "";
            String postdata = "";

            postdata = "&session_id=" + sessionId
                    + "&seller_id=" + sellerId
                    + "&customer_id=" + customerId
                    + "&service=" + service
                    + "&booking_date=" + bookingDate
                    + "&time_slot_id=" + timeSlotId
                    + "&product_id=" + productId
                    + "&quantity=" + quantity;
            postdata = postdata.replace(" ", "%20");
            byte[] postDataBytes = postdata.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            String postUrl = getResources().getString(R.string.app_url_api_order) + "?module=cart&action=add&platform=" +  platform;

            System.out.println(" URL : " + postUrl);
            try {
                URL url = new URL(postUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + postUrl);
                System.out.println("Post parameters : " + postdata);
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
                // Clears the notices shared with AddCartWithOptionsTask before this response is
                // parsed.
                notices.clear();
                data = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String stat = jsonObject.getString("status");
                    if (stat.equals("OK")) {
                        status = jsonObject.getString("status");
                        message = jsonObject.getString("message");
                        JSONArray getResult = jsonObject.getJSONObject("result").getJSONArray("notice");
                        for (int i = 0; i < getResult.length(); i++) {

                            JSONArray jsonObjectNew = getResult.getJSONObject(i).getJSONArray("message");
                            for (int j = 0; j < jsonObjectNew.length(); j++) {
                                JSONObject object = jsonObjectNew.getJSONObject(j);
                                status = object.getString("lang");
                                message = object.getString("value");
                                TitleDescriptionHolder tempHolder = new TitleDescriptionHolder();
                                tempHolder.setTitle(status);
                                tempHolder.setDescription(message);
                                notices.add(tempHolder);

                            }

                        }
                    } else {
                        status = jsonObject.getString("status");
                        failureMessage = jsonObject.getString("message");
                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }


            } catch (IOException exception) {
                Log.e("error", "cannot fetch data 1" + exception);
                hasError = true;
                errorMessage = exception.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {


                if(notices.size()>0){
                    for(int index = 0 ; index< notices.size();index++){
                        TitleDescriptionHolder holder = notices.get(index);
                        // Unlike the options variant, a matching notice here leaves all dialogs
                        // open.
                        if(holder.getTitle().equalsIgnoreCase(language)){
                            showErrorDialog(holder.getDescription());
                            System.out.println("afkladfjkslhfsdkhfsjfhksf C ==> " + sessionId);
                            new CartFetchTask(sessionId).execute();
                        }
                    }
                }
                else if (status.equalsIgnoreCase("ERR")) {
                    if (failureMessage.contains("Session ID not found")) {
                        new LoginTask().execute();

                    } else {
                        showErrorDialog(failureMessage);
                    }
                } else if (status.equalsIgnoreCase("show_message")) {
                    showErrorDialog(message);
                    System.out.println("afkladfjkslhfsdkhfsjfhksf D ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                } else {
                    // cartDialog must already exist when a plain add succeeds.
                    cartDialog.dismiss();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    System.out.println("afkladfjkslhfsdkhfsjfhksf E ==> " + sessionId);
                    new CartFetchTask(sessionId).execute();
                }
            }
        }
    }

    /**
     * Fetches the seller's schedule for the given date before opening a cart popup. A closed store
     * shows a dialog instead. mode decides which popup opens and whether confirmDialog is closed
     * first.
     */
    public class DailyOperationTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "", redirectUrl = "", redirectNote = "";
        String status;
        ArrayList<CartGroup> options;
        String sessionId, sellerId, customerId, service, timeSlotId,
                productId, quantity, mode, schedulePlanId, date, lastTime, scheduleStatus;

        public DailyOperationTask(String sellerId, String service, String customerId,
                                  ArrayList<CartGroup> options, String timeSlotId, String productId,
                                  String quantity, String sessionId, String schedulePlanId, String mode, String date) {
            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.service = service;
            this.customerId = customerId;
            this.options = options;
            this.timeSlotId = timeSlotId;
            this.productId = productId;
            this.quantity = quantity;
            this.sessionId = sessionId;
            this.schedulePlanId = schedulePlanId;
            this.mode = mode;
            this.lastTime = lastTime;
            this.date = date;
        }

        String statusMessage, message;

        @Override
        protected String doInBackground(String... voids) {

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = df.format(c.getTime());
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String agentId = sharedPreferences.getString("agent", "null");
            String getUrl = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + platform +
                    "&seller_id=" + sellerId + "&date=" + date;
            // schedule_plan_id is sent only when one was passed in.
            if (schedulePlanId != null)
                getUrl = getUrl + "&schedule_plan_id=" + schedulePlanId;

            // Only spaces are escaped; sellerId, date and schedulePlanId are otherwise sent as
            // given.
            getUrl = getUrl.replace(" ", "%20");

            try {
                URL url = new URL(getUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + getUrl);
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
                String str = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(str);


                    status = jsonObject.getString("status");

                    // Cleared before the status check, so any non-OK response leaves slotGroups
                    // empty.
                    slotGroups.clear();
                    if (status.equals("OK")) {
                        statusMessage = "none";
                        if (jsonObject.has("message"))
                            message = jsonObject.getString("message");

                        JSONObject getResult = jsonObject.getJSONObject("result");
                        // scheduleStatus is assigned only for an OK response.
                        scheduleStatus = getResult.getString("status");
                        // an opened store without any pickup or delivery slot counts as closed
                        if (scheduleStatus.equalsIgnoreCase("opened")){
                            // For an opened store, the schedule must hold both pickup and delivery
                            // arrays; if either is missing, a JSONException is raised.
                            JSONObject jsonObject2= getResult.getJSONObject("schedule");
                            JSONArray jsonArray2 = jsonObject2.getJSONArray("pickup");
                            JSONArray jsonArray3 = jsonObject2.getJSONArray("delivery");
                            if (jsonArray2.length() == 0 && jsonArray3.length() == 0){
                                scheduleStatus = "closed";
                            }
                        }

                        JSONObject jsonObject1 = getResult.getJSONObject("schedule");
                        // The delivery group is added before the pickup group, so when both exist
                        // slotGroups holds delivery first.
                        if (jsonObject1.has("delivery")) {
                            ArrayList<LabelValueHolder> valueHolders = new ArrayList<>();
                            valueHolders.clear();
                            JSONArray jsonArray = jsonObject1.getJSONArray("delivery");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object = jsonArray.getJSONObject(index);
                                // Each slot's label is the display time and its value is the
                                // time_slot_id.
                                String bookingShift = object.getString("time_slot_id");
                                String bookingDate = object.getString("time");
                                LabelValueHolder typeHolder = new LabelValueHolder();
                                typeHolder.setLabel(bookingDate);

                                typeHolder.setValue(bookingShift);
                                valueHolders.add(typeHolder);
                            }
                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("delivery");
                            serviceSlotGroup.setDateValue(null);
                            serviceSlotGroup.setId(null);
                            serviceSlotGroup.setType(null);
                            serviceSlotGroup.setDate(null);
                            // In this branch status is always "OK", so every group's label is
                            // "OK".
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(valueHolders);
                            slotGroups.add(serviceSlotGroup);
                        }
                        if (jsonObject1.has("pickup")) {

                            ArrayList<LabelValueHolder> valueHolders = new ArrayList<>();
                            valueHolders.clear();
                            JSONArray jsonArray = jsonObject1.getJSONArray("pickup");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject object = jsonArray.getJSONObject(index);

                                String bookingShift = object.getString("time_slot_id");
                                String bookingDate = object.getString("time");
                                LabelValueHolder typeHolder = new LabelValueHolder();
                                typeHolder.setLabel(bookingDate);
                                typeHolder.setValue(bookingShift);
                                valueHolders.add(typeHolder);
                            }
                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("pickup");
                            serviceSlotGroup.setDateValue(null);
                            serviceSlotGroup.setId(null);
                            serviceSlotGroup.setType(null);
                            serviceSlotGroup.setDate(null);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(valueHolders);
                            slotGroups.add(serviceSlotGroup);
                        }


                    } else {
                        statusMessage = jsonObject.getString("message");
                        // On Android's org.json, getString returns the JSON text of a non-string
                        // value, so a leading "{" means result is an object that may carry a
                        // redirect.
                        if(jsonObject.getString("result").startsWith("{")){
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject1.getString("redirect");
                        }

                    }

                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        /**
         * This task shows no progress dialog.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (hasError) {
                showErrorDialog(errorMessage);
            } else {

                // A "login" redirect prompts the agent to log in and skips all other handling.
                if(redirectUrl.equals("login")){
                    promptAgentLogin();
                }
                else {
                    // The server may send "close" or "closed"; both are treated as a closed store.
                    if(scheduleStatus.equalsIgnoreCase("close")){
                        scheduleStatus = "closed";
                    }
                    if (scheduleStatus.equalsIgnoreCase("closed")) {
                        showClosedDialog(resources.getString(R.string.store_closed),"store");
                    } else if (mode.equalsIgnoreCase("option")) {
                        confirmDialog.dismiss();
                        showOptionCartPopup(sellerId, service, customerId, options, timeSlotId, productId, schedulePlanId);
                    } else if (mode.equalsIgnoreCase("option_no_pop")) {
                        showOptionCartPopup(sellerId, service, customerId, options, timeSlotId, productId, schedulePlanId);

                    } else if (mode.equalsIgnoreCase("no_pop")) {
                        showCartPopup(sellerId, service, customerId, timeSlotId, productId, quantity, sessionId, schedulePlanId);
                    } else {
                        confirmDialog.dismiss();
                        showCartPopup(sellerId, service, customerId, timeSlotId, productId, quantity, sessionId, schedulePlanId);
                    }
                }



            }
        }
    }

}
