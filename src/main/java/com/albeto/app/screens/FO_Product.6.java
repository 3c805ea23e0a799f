package com.albeto.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that loads a seller's schedule and time slots through background tasks and routes the
 * user to the matching date, cart or closed dialog.
 */
public class FO_Product extends AppCompatActivity {

    // create variable
    String platform;
    String sellerID, category, lang, sellerName, sellerCode, tokenValue, colorCode;
    LinearLayoutManager layoutManager;

    ArrayList<Integer> positionperiod = new ArrayList<>();

    RecyclerView recyclerView;
    Context context;
    Dialog dialog;

    Date date;
    Resources resources;
    String selectedDate = "";

    /**
     * Shared by both tasks. Each parse empties it first, and ProductScheduleLoadTask refills it
     * with one group per service type.
     */
    ArrayList<ServiceSlotGroup> modelProductOperation = new ArrayList<>();
    String releasePeriod = "";
    boolean isScrolling = false;

    /**
     * Fetches the seller's daily operation for a date and, depending on the release mode and
     * product type, opens a calendar, date picker, cart popup or closed dialog.
     */
    public class ProductScheduleLoadTask extends AsyncTask<String, String, String> {

        String message, sellerId, sellerName, sellerCode, tokenValue, category;
        String date;
        ArrayList<ProductInfo2> model_slot;
        ArrayList<LabelHolder> model_preOrders;
        boolean failed = false;
        String errorDetailRes = "";
        String resultNote, redirectUrl = "";
        String loginNote = "";

        ProgressDialog loadingBar2;
        String storeId, schedulePlanId, productType, releaseMode, releasePeriod;

        //constructor method
        public ProductScheduleLoadTask(String sellerId, String date, String storeId, ArrayList<ProductInfo2> model_slot, String sellerName, String sellerCode, String tokenValue,
                                       String category, String schedulePlanId, String productType, String releaseMode, ArrayList<LabelHolder> model_preOrders,
                                       String releasePeriod) {
            this.sellerId = sellerId;
            this.date = date;
            this.storeId = storeId;
            this.model_slot = model_slot;
            this.sellerName = sellerName;
            this.sellerCode = sellerCode;
            this.tokenValue = tokenValue;
            this.category = category;
            this.schedulePlanId = schedulePlanId;
            this.productType = productType;
            this.releaseMode = releaseMode;
            this.model_preOrders = model_preOrders;
            this.releasePeriod = releasePeriod;
        }

        ///////// Load data//////////////
        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences sharedPreferencesLoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String role = sharedPreferencesLoginItemUser.getString("agent", "null");

            // start process here
            //get request operation time slot
            String url = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation" + "&platform=" + platform + "&seller_id=" + sellerId + "&date=" + selectedDate;

            // Append the schedule plan ID if set
            if (schedulePlanId != null) {
                // schedule_plan_id is sent only when a plan ID was given.
                url = url + "&schedule_plan_id=" + schedulePlanId;
            }

            // Values are concatenated unencoded. Only spaces are escaped, so a date like
            // "2024-01-01 x" becomes "2024-01-01%20x" and any other reserved character passes
            // through as is.
            url = url.replace(" ", "%20");
            HttpURLConnection connection;
            try {
                URL url2 = new URL(url);

                connection = (HttpURLConnection) url2.openConnection();
                connection.setRequestMethod("GET");
                // Reading the response code sends the request. For error statuses
                // HttpURLConnection's getInputStream throws IOException, so those end in the
                // IOException branch with failed set.
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine strips line breaks, so the body is joined into one line. That is
                // harmless for JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                String xx = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(xx);
                    String status = jsonObject.getString("status");
                    // Cleared only after the status is parsed. A body that is not valid JSON
                    // throws before this line and leaves the previous groups in the list.
                    modelProductOperation.clear();

                    if (status.equals("OK")) {
                        // Result is okay.
                        resultNote = "none";
                        // Message.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // Result.
                        JSONObject result = jsonObject.getJSONObject("result");
                        String resultSellerId = result.getString("seller_id");
                        String dailyOperationId = result.getString("daily_operation_id");
                        String day = result.getString("day");
                        String operationDate = result.getString("date");
                        // The value is not kept, but getString throws JSONException when "status"
                        // is absent, which marks the task as failed.
                        result.getString("status");

                        // Time slots per service type.
                        JSONObject schedule = result.getJSONObject("schedule");
                        // A missing key adds no group. A key holding an empty array still adds a
                        // group with zero slots.
                        if (schedule.has("delivery")) {
                            ArrayList<LabelValueHolder> model = new ArrayList<>();
                            model.clear();
                            JSONArray deliveryList = schedule.getJSONArray("delivery");
                            for (int i = 0; i < deliveryList.length(); i++) {
                                JSONObject eachTimeSlot = deliveryList.getJSONObject(i);
                                String timeSlotId = eachTimeSlot.getString("time_slot_id");
                                String timeName = eachTimeSlot.getString("time");

                                LabelValueHolder model2 = new LabelValueHolder();
                                model2.setLabel(timeName);
                                model2.setValue(timeSlotId);
                                model.add(model2);
                            }
                            ServiceSlotGroup data = new ServiceSlotGroup();
                            data.setSelected("delivery");
                            data.setOperationId(dailyOperationId);
                            data.setId(resultSellerId);
                            data.setType(day);
                            data.setDate(operationDate);
                            // This is the top-level status, so within this branch it is always
                            // "OK".
                            data.setLabel(status);
                            data.setSlots(model);
                            modelProductOperation.add(data);
                        }
                        // Pickup is added after delivery. When both keys are present, index 0
                        // holds delivery and index 1 holds pickup, and onPostExecute relies on
                        // that order.
                        if (schedule.has("pickup")) {
                            ArrayList<LabelValueHolder> model = new ArrayList<>();
                            model.clear();
                            JSONArray pickupList = schedule.getJSONArray("pickup");
                            for (int i = 0; i < pickupList.length(); i++) {
                                JSONObject eachTimeSlot = pickupList.getJSONObject(i);
                                String timeSlotId = eachTimeSlot.getString("time_slot_id");
                                String timeName = eachTimeSlot.getString("time");

                                LabelValueHolder model2 = new LabelValueHolder();
                                model2.setLabel(timeName);
                                model2.setValue(timeSlotId);
                                model.add(model2);
                            }
                            ServiceSlotGroup data = new ServiceSlotGroup();
                            data.setSelected("pickup");
                            data.setOperationId(dailyOperationId);
                            data.setId(resultSellerId);
                            data.setType(day);
                            data.setDate(operationDate);
                            data.setLabel(status);
                            data.setSlots(model);
                            modelProductOperation.add(data);
                        }
                    } else {
                        // Result is not okay.
                        resultNote = jsonObject.getString("message");
                        // Redirect.
                        if (jsonObject.getString("result").startsWith("{")) {
                            JSONObject jsonObject_redirectUrl;
                            jsonObject_redirectUrl = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject_redirectUrl.getString("redirect");
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    failed = true;
                    // The raw body is kept with the parse error so that the error dialog shows
                    // what the server sent.
                    errorDetailRes = ex.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetailRes = e.getMessage();
            }
            // Results travel back through the task's fields, not the return value.
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the request starts, and dismissed first thing in
            // onPostExecute on every path.
            loadingBar2 = createProgressDialog(context);
            loadingBar2.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadingBar2.dismiss();

            // The checks run in this order: failure, then login redirect, then normal routing.
            // redirectUrl starts as "", so equals never sees null here.
            if (failed) {
                // Show error dialog.
                showErrorDialog(errorDetailRes);
            } else if (redirectUrl.equals("login")) {
                // Prompt agent to login.
                promptAgentLogin();
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
                // The literal "null" is the default, so a missing key and a stored "null" string
                // are treated the same.
                String dateSelected = sharedPreferences.getString("date", "null");
                String releasePeriodSelected = sharedPreferences.getString("release_period", "null");


                // A null releaseMode means there is no pre-order flow, and routing depends only on
                // productType and the fetched slot groups.
                if (releaseMode != null) {
                    if (releaseMode.equalsIgnoreCase("specific_date")) {
                        for (int a = 0; a < model_preOrders.size(); a++) {
                            LabelHolder model_lb = model_preOrders.get(a);
                            System.out.println("The date: " + model_lb.getLabel());
                        }

                        System.out.println("The model_preOrders size: " + model_preOrders.size());
                        // An empty pre-order list shows nothing at all.
                        if (model_preOrders.size() > 0) {
                            showCalendarPicker(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod, model_preOrders);
                        }
                    } else if (releaseMode.equalsIgnoreCase("default")) {
                        if (!dateSelected.equalsIgnoreCase("null")) {
                            // If the stored release period matches this one, the stored date is
                            // reused and the operation is loaded directly. Otherwise the new
                            // period is saved and the date picker is shown again.
                            if (releasePeriodSelected.equalsIgnoreCase(releasePeriod)) {
                                new DailyOperationTask(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, dateSelected).execute();
                            } else {
                                //should show date picker dialog again
                                SharedPreferences sharedPreferences_set = getSharedPreferences("Timing", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences_set.edit();
                                editor.putString("release_period", releasePeriod);
                                editor.apply();
                                showDatePopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod);
                            }
                        } else {
                            SharedPreferences sharedPreferences_set = getSharedPreferences("Timing", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences_set.edit();
                            editor.putString("release_period", releasePeriod);
                            editor.apply();
                            // Only this branch copies the period into the activity field.
                            FO_Product.this.releasePeriod = releasePeriod;
                            showDatePopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, tokenValue, category, schedulePlanId, productType, releaseMode, releasePeriod);
                            //should show date picker dialog
                        }
                    }
                } else {
                    System.out.println("Model product operation size: " + modelProductOperation.size());
                    if (productType.equalsIgnoreCase("option")) {
                        // Index 0 is delivery and index 1 is pickup when both groups exist. A slot
                        // in either one opens the popup, and if both are empty the stall is shown
                        // as closed.
                        if (modelProductOperation.get(0).getSlots().size() > 0) {
                            showOptionCartPopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, schedulePlanId);
                        } else if (modelProductOperation.get(1).getSlots().size() > 0) {
                            showOptionCartPopup(sellerId, date, storeId, model_slot, sellerName, sellerCode, schedulePlanId);
                        } else {
                            showClosedDialog(resources.getString(R.string.stall_close), "store");
                        }
                    } else {
                        if (modelProductOperation.get(0).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, sellerName, sellerCode, tokenValue, category, schedulePlanId);
                        } else if (modelProductOperation.get(1).getSlots().size() > 0) {
                            showCartPopup(sellerId, date, storeId, sellerName, sellerCode, tokenValue, category, schedulePlanId);
                        } else {
                            showClosedDialog(resources.getString(R.string.stall_close), "store");
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches only the open or closed status of the seller's day for a chosen date, then either
     * shows the closed dialog or reloads the order data.
     */
    public class DailyOperationTask2 extends AsyncTask<String, String, String> {

        String resultNote, message;
        String errorDetailRes = "";
        String operationStatus;
        boolean failed = false;
        String redirectUrl = "";
        String note = "";
        String sellerIds;
        String dateSelected;
        String dailyOperationId;
        String status2;

        //constructor method
        public DailyOperationTask2(String sellerId, String date) {
            this.sellerIds = sellerId;
            this.dateSelected = date;
        }

        ///////// Load data//////////////
        @Override
        protected String doInBackground(String... strings) {
            String url2;
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date = sdfDate.format(cal.getTime());

            SharedPreferences sharedPreferencesLoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String role = sharedPreferencesLoginItemUser.getString("agent", "null");

            // start process here
            //get request operation time slot
            url2 = getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation" + "&platform=" + platform + "&seller_id=" + sellerIds + "&date=" + dateSelected;

            // Append the schedule plan ID if set
            if (dailyOperationId != null) {
                url2 = url2 + "&schedule_plan_id=" + dailyOperationId;
            }

            url2 = url2.replace(" ", "%20");
            HttpURLConnection connection;
            try {
                URL url3 = new URL(url2);
                connection = (HttpURLConnection) url3.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url2);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                System.out.println("Result : " + response.toString());

                String xx = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(xx);
                    operationStatus = jsonObject.getString("status");
                    // Empties the shared list. This task reads only the status, so afterwards the
                    // list holds no groups.
                    modelProductOperation.clear();

                    if (operationStatus.equals("OK")) {
                        // Result is okay.
                        resultNote = "none";
                        // Message.
                        if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                        }
                        // Result.
                        JSONObject result = jsonObject.getJSONObject("result");

                        status2 = result.getString("status");

                        // An opened day without any time slot counts as closed.
                        if (status2.equalsIgnoreCase("opened")) {
                            JSONObject schedule = result.getJSONObject("schedule");
                            // getJSONArray throws when either key is missing, which marks the task
                            // as failed instead of treating the day as closed.
                            JSONArray pickupList = schedule.getJSONArray("pickup");
                            JSONArray deliveryList = schedule.getJSONArray("delivery");

                            if (pickupList.length() == 0 && deliveryList.length() == 0) {
                                status2 = "closed";
                            }
                        }
                    } else {
                        // Result is not okay.
                        resultNote = jsonObject.getString("message");
                        // Redirect.
                        if (jsonObject.getString("result").startsWith("{")) {
                            JSONObject jsonObject_redirectUrl;
                            jsonObject_redirectUrl = jsonObject.getJSONObject("result");
                            redirectUrl = jsonObject_redirectUrl.getString("redirect");
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("error", "cannot fetch data 0" + ex);
                    failed = true;
                    errorDetailRes = ex.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                failed = true;
                errorDetailRes = e.getMessage();
            }
            return null;
        }

        /**
         * No progress dialog is shown for this task.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (failed) {
                // Show error.
                showErrorDialog(errorDetailRes);
            } else if (redirectUrl.equals("login")) {
                // Prompt agent to login.
                promptAgentLogin();
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences("Timing", MODE_PRIVATE);
                // This task reads "date_order", while ProductScheduleLoadTask reads "date" from
                // the same preferences file.
                String date = sharedPreferences.getString("date_order", "null");
                // Both spellings map to "closed" so that one check covers them.
                if (status2.equalsIgnoreCase("close")) {
                    status2 = "closed";
                }

                if (status2.equalsIgnoreCase("closed")) {
                    // A closed day with a stored order date reopens the date picker behind the
                    // closed dialog. Without a stored date nothing is shown.
                    if (!date.equalsIgnoreCase("null")) {
                        openDatePicker();
                        showClosedDialog(resources.getString(R.string.store_closed), "store");
                    }
                } else {
                    System.out.println("Date Order: " + date);
                    if (!date.equalsIgnoreCase("null")) {
                        // While scrolling, the dialog is dismissed and the flag is reset before
                        // reloading. Otherwise the dialog stays open.
                        if (isScrolling) {
                            dialog.dismiss();
                            reloadOrderData();
                            isScrolling = false;
                        } else {
                            reloadOrderData();
                        }
                    } else {
                        // With no stored order date, the dialog is always dismissed before
                        // reloading.
                        dialog.dismiss();
                        reloadOrderData();
                    }
                }
            }
        }
    }

    public class ProductLoadTask extends AsyncTask<String, String, String> {

        ProgressDialog loadingBar2;
        String message;
        String errorMessage;
        String url;
        boolean failed = false;
        String errorDetail = "";
        String mode = "";
        String redirectUrl = "";
        String sellerID;

        //constructor method
        public ProductLoadTask(String sellerID) {
            this.sellerID = sellerID;
        }

        @Override
        protected String doInBackground(String... strings) {
            return null;
        }
    }
}
