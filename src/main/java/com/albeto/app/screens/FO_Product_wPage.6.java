package com.albeto.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product page screen. Both tasks below share categoryGroups and the "Timing" preferences, so
 * running one changes what the other sees.
 */
public class FO_Product_wPage extends AppCompatActivity {

    String productImage;
    String categoryName;
    String borderColor;
    String currency;
    RecyclerView recyclerView;
    Resources resources;

    Dialog calendarDialog;
    Context context;
    ArrayList<ServiceSlotGroup> categoryGroups = new ArrayList<>();
    String orderId;
    String sellerId;
    String customerId2;
    String selectedDate = "";
    String previousSearch = "";
    String platform;
    boolean dismissPending = false;

    // Checks whether the seller is open on the given date before the order session is loaded.
    public class OperationFetchTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "", redirectUrl = "", extraText = "";
        String operationStatus,message,resultMessage;
        String status,sellerId,date,schedulePlanId;

        public OperationFetchTask(String sellerId, String date) {
            this.sellerId = sellerId;
            this.date = date;
        }


        @Override
        protected String doInBackground(String... args) {
            final Calendar c = Calendar.getInstance();
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format( c.getTime());
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferencesUser = getSharedPreferences("LoginItemUser", 0);
            String role = sharedPreferencesUser.getString("agent", "null");




            String strURL = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=daily_operation&platform="+platform+"&seller_id="+sellerId+"&date="+date;
            if(schedulePlanId != null){
                strURL = strURL+"&schedule_plan_id="+schedulePlanId;
            }

            // Spaces in the query values would make the URL invalid, so they are percent-encoded
            // before the request.
            strURL = strURL.replace(" ", "%20");
            try {
                URL obj = new URL(strURL);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                // For 4xx and 5xx responses HttpURLConnection throws from getInputStream, so HTTP
                // errors land in the IOException handler with only the exception message.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + strURL);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                // readLine strips line breaks, so the body is joined into one line. This does not
                // affect JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // print result
                System.out.println("Result : " + response.toString());
                String responseData = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseData);
                    status = jObj.getString("status");
                    // This task only clears the shared list and never refills it. After it runs,
                    // categoryGroups stays empty until ScheduleLoadTask parses a schedule.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        resultMessage = "none";
                        if (jObj.has("message"))
                            message = jObj.getString("message");

                        JSONObject jObjResult = jObj.getJSONObject("result");
                        operationStatus = jObjResult.getString("status");


                        if (operationStatus.equalsIgnoreCase("opened")) {
                            JSONObject jObjSchedule = jObjResult.getJSONObject("schedule");
                            JSONArray arrayDelivery = jObjSchedule.getJSONArray("pickup");
                            JSONArray arrayPickup = jObjSchedule.getJSONArray("delivery");
                            // An opened day without any time slot counts as closed
                            if (arrayDelivery.length() == 0 && arrayPickup.length() == 0) {
                                operationStatus = "closed";
                            }
                        }


                    } else {
                        resultMessage = jObj.getString("message");
                        String result2 = jObj.getString("result");
                        // The "result" field can be a plain string or an object. A redirect is
                        // read only when it is an object. redirectUrl otherwise stays "", so the
                        // later equals("login") check needs no null guard.
                        if (result2.startsWith("{")) {
                            JSONObject jObjResult = jObj.getJSONObject("result");
                            redirectUrl = jObjResult.getString("redirect");
                        }

                    }



                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    // On a parse failure the raw response body is appended so the alert shows what
                    // the server actually returned.
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            }  catch(IOException e){
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String succ) {
            super.onPostExecute(succ);

            if (failed) {
                showAlert(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    checkLoginAgent();
                } else {
                    SharedPreferences sharedPreferencesTime =
                            getSharedPreferences("Timing", Context.MODE_PRIVATE);
                    String dateSession = sharedPreferencesTime.getString("date_order", "null");

                    // The server may send either "close" or "closed". Both are folded into
                    // "closed" so a single comparison covers them.
                    if (operationStatus.equalsIgnoreCase("close")){
                        operationStatus = "closed";
                    }

                    // When the day is closed and no order date is stored, nothing is shown at all.
                    // The date and close dialogs appear only when "date_order" holds a real value.
                    if (operationStatus.equalsIgnoreCase("closed")) {
                        // SharedPreferences returns the literal string "null" as the default here,
                        // so that string is the marker for a missing key, not a Java null.
                        if (!dateSession.equalsIgnoreCase("null")) {
                            showDateDialog();
                            showCloseDialog(resources.getString(R.string.store_closed), "store");
                        }
                    }else {
                        System.out.println("Date Order: "+dateSession);
                        if (!dateSession.equalsIgnoreCase("null")) {
                            // dismissPending is a one-shot flag. The calendar dialog is dismissed
                            // once, and the flag is then reset so later successful checks only
                            // reload the session.
                            if (dismissPending) {
                                calendarDialog.dismiss();
                                loadOrderSession();
                                dismissPending = false;
                            }else {
                                loadOrderSession();
                            }

                        }else {
                            // With no stored order date the calendar dialog is always dismissed
                            // before loading, so calendarDialog must already exist when this task
                            // finishes on an open day.
                            calendarDialog.dismiss();
                            loadOrderSession();
                        }

                    }

                }
            }
        }
    }

    // Loads the delivery and pickup time slots of the seller, then opens the matching order dialog.
    public class ScheduleLoadTask extends AsyncTask<String, String, String> {
        boolean failed = false;
        String errorMessage = "", redirectUrl = "", extraText = "";
        String message,resultMessage;
        String dailyOperationId;
        String operationType,productList,sellerId;
        ArrayList<ProductInfo2> itemList;
        String dateMode = "";
        String productId,stallId,storeId,schedulePlanId,selectionMode,releaseValue;
        ProgressDialog progressDialog;

        public ScheduleLoadTask(String sellerId, String dailyOperationId, String operationType,
                                ArrayList<ProductInfo2> itemList, String productList,
                                String stallId, String storeId, String productId,
                                String schedulePlanId, String selectionMode,
                                String dateMode, ArrayList<LabelHolder> model_preOrders,
                                String releaseValue) {

            this.sellerId = sellerId;
            this.schedulePlanId = schedulePlanId;
            this.dailyOperationId = dailyOperationId;
            this.operationType = operationType;
            this.itemList = itemList;
            this.productList = productList;
            this.stallId = stallId;
            this.storeId = storeId;
            this.productId = productId;
            this.schedulePlanId = schedulePlanId;
            this.selectionMode = selectionMode;
            this.dateMode = dateMode;
            this.preOrders = model_preOrders;
            this.releaseValue = releaseValue;

        }

        /**
         * Field initializers run before the constructor body, so this default list is always
         * replaced by the one passed to the constructor, even though it is declared below it.
         */
        ArrayList<LabelHolder> preOrders = new ArrayList<>();

        @Override
        protected String doInBackground(String... args) {
            // The request uses the activity's selectedDate at execution time, not a date passed
            // in, so it must be set before this task runs.
            String date = selectedDate;
            SharedPreferences sharedPreferencesUser = getSharedPreferences("LoginItemUser", 0);
            String role = sharedPreferencesUser.getString("agent", "null");


            String strURL = getResources().getString(R.string.app_url_api_order)+"?module=seller&action=daily_operation&platform="+platform+"&seller_id="+sellerId+"&date="+date;
            if(schedulePlanId != null){
                strURL = strURL+"&schedule_plan_id="+schedulePlanId;
            }

            strURL = strURL.replace(" ", "%20");
            try {
                URL obj = new URL(strURL);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + strURL);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                // print result
                System.out.println("Result : " + response.toString());
                String responseData = response.toString();

                try {
                    JSONObject jObj = new JSONObject(responseData);
                    String status = jObj.getString("status");
                    // The list is cleared once the status is read and before either branch. On a
                    // non-OK response it stays empty, and on OK it holds at most one delivery
                    // group and one pickup group.
                    categoryGroups.clear();

                    if (status.equals("OK")) {
                        resultMessage = "none";
                        if (jObj.has("message"))
                            message = jObj.getString("message");

                        JSONObject jObjResult = jObj.getJSONObject("result");
                        String seller_id = jObjResult.getString("seller_id");
                        String daily_operation_id = jObjResult.getString("daily_operation_id");
                        String day = jObjResult.getString("day");
                        String scheduleDate = jObjResult.getString("date");
                        String operation_status = jObjResult.getString("status");


                        JSONObject jObjSchedule = jObjResult.getJSONObject("schedule");

                        if (jObjSchedule.has("delivery")) {
                            ArrayList<LabelValueHolder> slotsArray = new ArrayList<>();
                            slotsArray.clear();
                            JSONArray array = jObjSchedule.getJSONArray("delivery");
                            for (int j = 0; j < array.length();j++) {
                                JSONObject temp = array.getJSONObject(j);
                                String time_slot_id = temp.getString("time_slot_id");
                                String time = temp.getString("time");

                                LabelValueHolder slotsHolder = new LabelValueHolder();
                                slotsHolder.setTime(time);
                                slotsHolder.setTimeSlotId(time_slot_id);
                                slotsArray.add(slotsHolder);
                            }

                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("delivery");
                            serviceSlotGroup.setDailyOperationId(daily_operation_id);
                            serviceSlotGroup.setId(seller_id);
                            serviceSlotGroup.setType(day);
                            serviceSlotGroup.setDate(scheduleDate);
                            // The label carries the top-level response status, which is always
                            // "OK" on this path. The day's own open or closed status is read into
                            // operation_status.
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(slotsArray);

                            categoryGroups.add(serviceSlotGroup);
                        }

                        if (jObjSchedule.has("pickup")) {
                            ArrayList<LabelValueHolder> slotsArray = new ArrayList<>();
                            slotsArray.clear();
                            JSONArray array = jObjSchedule.getJSONArray("pickup");
                            for (int j = 0; j < array.length();j++) {
                                JSONObject temp = array.getJSONObject(j);
                                String time_slot_id = temp.getString("time_slot_id");
                                String time = temp.getString("time");

                                LabelValueHolder slotsHolder = new LabelValueHolder();
                                slotsHolder.setTime(time);
                                slotsHolder.setTimeSlotId(time_slot_id);
                                slotsArray.add(slotsHolder);
                            }

                            ServiceSlotGroup serviceSlotGroup = new ServiceSlotGroup();
                            serviceSlotGroup.setSelected("pickup");
                            serviceSlotGroup.setDailyOperationId(daily_operation_id);
                            serviceSlotGroup.setId(seller_id);
                            serviceSlotGroup.setType(day);
                            serviceSlotGroup.setDate(scheduleDate);
                            serviceSlotGroup.setLabel(status);
                            serviceSlotGroup.setSlots(slotsArray);

                            categoryGroups.add(serviceSlotGroup);
                        }


                    } else {
                        resultMessage = jObj.getString("message");
                        String result2 = jObj.getString("result");
                        if (result2.startsWith("{")) {
                            JSONObject jObjResult = jObj.getJSONObject("result");
                            redirectUrl = jObjResult.getString("redirect");
                        }

                    }



                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }

            }  catch(IOException e){
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // request.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String succ) {
            super.onPostExecute(succ);

            // The progress dialog is dismissed before the failure check, so it closes on error, on
            // redirect and on success alike.
            progressDialog.dismiss();
            if (failed) {
                showAlert(errorMessage);
            } else {
                if (redirectUrl.equals("login")) {
                    checkLoginAgent();
                } else {
                    SharedPreferences sharedPreferencesTiming
                            = getSharedPreferences("Timing",MODE_PRIVATE);
                    String dateUser = sharedPreferencesTiming.getString("date", "null");
                    String previousReleaseValue = sharedPreferencesTiming
                            .getString("release_period", "null");
                    // An empty dateMode means the product has no date rule, so slots for
                    // selectedDate are used directly. "specific_date" and "default" go through a
                    // date choice first.
                    if (dateMode.isEmpty() || dateMode == null) {
                        System.out.println("Model product operation size: "+categoryGroups.size());

                        // "option" selection opens the cart popup and any other mode opens the
                        // cart dialog. Both use the same delivery-then-pickup fallback and show
                        // the stall-closed dialog when neither has slots.
                        if (selectionMode.equalsIgnoreCase("option")){
                            // Delivery is added before pickup, so when both keys are present index
                            // 0 holds delivery slots and index 1 pickup slots. Pickup is only
                            // tried when delivery has no slots, and reordering the two blocks
                            // above would swap that priority.
                            if (categoryGroups.get(0).getSlots().size() > 0){
                                showCartPopup(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,schedulePlanId);
                            }else {
                                if (categoryGroups.get(1).getSlots().size() > 0){
                                    showCartPopup(sellerId,dailyOperationId,operationType,itemList,
                                            productList,stallId,schedulePlanId);
                                }else {
                                    showCloseDialog(resources.getString(R.string.stall_close), "store");
                                }
                            }
                        }else {
                            if (categoryGroups.get(0).getSlots().size() > 0){
                                showCartDialog(sellerId,dailyOperationId,operationType,productList,
                                        stallId,storeId,productId,schedulePlanId);
                            }else {
                                if (categoryGroups.get(1).getSlots().size() > 0){
                                    showCartDialog(sellerId,dailyOperationId,operationType,
                                            productList,stallId,storeId,productId,schedulePlanId);
                                }else {
                                    showCloseDialog(resources.getString(R.string.stall_close), "store");
                                }
                            }
                        }



                    } else {
                        System.out.println(" afkfhsfjdhjsfjskf BB --"+dateMode+"--");
                        if(dateMode.equalsIgnoreCase("specific_date")) {
                            System.out.println(" afkfhsfjdhjsfjskf CC "+dateMode);
                            for (int i = 0; i < preOrders.size(); i++) {
                                LabelHolder model_preOrder = preOrders.get(i);
                                String date = model_preOrder.getLabel();
                                System.out.println("The date: "+date);
                            }
                            System.out.println("The model_preOrders size: "+preOrders.size());
                            // With no pre-order dates nothing is opened, and the task ends without
                            // any dialog.
                            if (preOrders.size() > 0) {
                                showDatePickerDialog(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,storeId,productId,schedulePlanId,
                                        selectionMode,dateMode,releaseValue,preOrders);
                            }
                        }else if(dateMode.equalsIgnoreCase("default")) {
                            System.out.println(" afkfhsfjdhjsfjskf dd "+dateMode);
                            if (!dateUser.equalsIgnoreCase("null")) {
                                // A stored date is reused without asking only while the release
                                // period is unchanged. A different releaseValue stores the new
                                // period and shows the calendar so a new date is picked.
                                if (previousReleaseValue.equalsIgnoreCase(releaseValue)) {
                                    new DailyOperationTask(sellerId,dailyOperationId,
                                            operationType,itemList,
                                            productList,stallId,
                                            storeId,productId,
                                            schedulePlanId,selectionMode,
                                            dateUser).execute();
                                }else {
                                    SharedPreferences.Editor editor2 =
                                            getSharedPreferences("Timing", MODE_PRIVATE).edit();
                                    editor2.putString("release_period", releaseValue);
                                    editor2.apply();
                                    showCalendarDialog(sellerId,dailyOperationId,operationType,itemList,
                                            productList,stallId,storeId,productId,schedulePlanId,
                                            selectionMode,dateMode,releaseValue);
                                }
                            }else {
                                // First visit with no stored date: the release period is saved and
                                // also kept in previousSearch before the calendar opens.
                                SharedPreferences.Editor editor2 =
                                        getSharedPreferences("Timing", MODE_PRIVATE).edit();
                                editor2.putString("release_period", releaseValue);
                                editor2.apply();
                                previousSearch = releaseValue;
                                showCalendarDialog(sellerId,dailyOperationId,operationType,itemList,
                                        productList,stallId,storeId,productId,schedulePlanId,
                                        selectionMode,dateMode,previousSearch);

                            }
                        }
                    }

                }
            }
        }
    }

}
