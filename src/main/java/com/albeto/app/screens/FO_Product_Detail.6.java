package com.albeto.app.screens;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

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
 * Product detail screen. The inner tasks share the fields below: operations, dialog, hasOrder and
 * pendingReleasePeriod are read or written from their onPostExecute callbacks on the UI thread.
 */
public class FO_Product_Detail extends AppCompatActivity {
   Dialog dialog;
   String productId;
   String customerId;
   String dashboardColor;
   String navTopColor;
   String bookingDate;
   String errorDetail;
   String errorMessage;
   DrawerLayout drawerLayout;
   ImageView productImage;
   ViewPager viewPager;
   TextView nameView;
   TextView priceView;
   TextView titleText;
   Context context;
   String platform;
   Resources resources;
   /**
    * Shared by both tasks. Each clears it as soon as a response parses, so it only ever holds
    * groups from the latest parsed reply.
    */
   ArrayList<ServiceSlotGroup> operations = new ArrayList<>();
   /**
    * Sent as the date parameter by DailyOperationTask. It starts empty, which still yields
    * "&date=" in the URL.
    */
   String currentDate = "";
   /**
    * Read and reset to false by StoreStatusTask when it decides whether to dismiss the dialog.
    */
   boolean hasOrder = false;
   String pendingReleasePeriod = "";

   /**
    * Fetches the seller's daily operation for currentDate and turns it into delivery and pickup
    * slot groups. On the UI thread it then routes to a date picker, a cart popup or an error
    * dialog.
    */
   public class DailyOperationTask extends AsyncTask<String, String, String> {
      ProgressDialog progressDialog;
      boolean hasError = false;
      String errorMessage = "";
      String statusMessage;
      String redirectUrl = "";
      String extraText = "";
      String message;

      String storeCode;
      String productCode;
      String categoryId;
      String shopId;
      String branchId;
      String optionId;
      String schedulePlanId;
      String mode;
      String calendarType;
      String releasePeriod;
      String sellerId;
      ArrayList<ProductInfo> products;
      ArrayList<LabelHolder> preOrders;

      /**
       * Most arguments are only carried through to the dialog or follow-up task chosen in
       * onPostExecute. releasePeriod is also compared with the saved "release_period" preference.
       */
      public DailyOperationTask(String sellerId, String productCode, String storeCode, ArrayList<ProductInfo> products, String categoryId, String branchId, String shopId, String optionId, String schedulePlanId, String mode, String calendarType, ArrayList<LabelHolder> preOrders, String releasePeriod) {
         this.sellerId = sellerId;
         this.schedulePlanId = schedulePlanId;
         this.productCode = productCode;
         this.storeCode = storeCode;
         this.products = products;
         this.categoryId = categoryId;
         this.branchId = branchId;
         this.shopId = shopId;
         this.optionId = optionId;
         this.schedulePlanId = schedulePlanId;
         this.mode = mode;
         this.calendarType = calendarType;
         this.preOrders = preOrders;
         this.releasePeriod = releasePeriod;
      }

      @Override
      protected String doInBackground(String... params) {
         SharedPreferences sharedPreferences = FO_Product_Detail.this.getSharedPreferences("LoginItemUser", 0);
         sharedPreferences.getString("agent", "null");
         // The date comes from the activity's currentDate field, not from a constructor argument.
         String requestUrl = FO_Product_Detail.this.getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + FO_Product_Detail.this.platform + "&seller_id=" + this.sellerId + "&date=" + FO_Product_Detail.this.currentDate;

         if (this.schedulePlanId != null) {
            requestUrl = requestUrl + "&schedule_plan_id=" + this.schedulePlanId;
         }

         // Only spaces are percent-encoded. Every other character in the ids and date is sent as
         // it is.
         requestUrl = requestUrl.replace(" ", "%20");

         try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            // This call sends the request. For an error status, getInputStream below throws
            // IOException, which ends in the hasError path.
            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + requestUrl);
            System.out.println("Response Code : " + responseCode);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
               response.append(line);
            }

            reader.close();
            System.out.println("Result : " + response.toString());
            String body = response.toString();
            try {
               JSONObject responseObj = new JSONObject(body);
               String status = responseObj.getString("status");
               // Cleared before the status check, so a non-OK reply leaves the list empty rather
               // than stale.
               FO_Product_Detail.this.operations.clear();
               if (status.equals("OK")) {
                  this.statusMessage = "none";
                  if (responseObj.has("message")) {
                     this.message = responseObj.getString("message");
                  }

                  JSONObject resultObj = responseObj.getJSONObject("result");
                  String operationSellerId = resultObj.getString("seller_id");
                  String dailyOperationId = resultObj.getString("daily_operation_id");
                  String day = resultObj.getString("day");
                  String operationDate = resultObj.getString("date");
                  // The group status set below is the top-level status, which is always "OK" in
                  // this branch.
                  resultObj.getString("status");
                  JSONObject scheduleObj = resultObj.getJSONObject("schedule");
                  ArrayList<LabelValueHolder> deliveryArray;
                  ServiceSlotGroup operation;
                  int i;
                  ArrayList<LabelValueHolder> pickupArray;
                  // Delivery is added before pickup. When both exist, delivery is index 0 and
                  // pickup index 1, and onPostExecute checks them in that order.
                  if (scheduleObj.has("delivery")) {
                     deliveryArray = new ArrayList<>();
                     deliveryArray.clear();
                     JSONArray deliveryJsonArray = scheduleObj.getJSONArray("delivery");

                     for(i = 0; i < deliveryJsonArray.length(); ++i) {
                        JSONObject slot = deliveryJsonArray.getJSONObject(i);
                        // Every slot needs both time_slot_id and time. One missing key fails the
                        // whole parse and reports it as an error.
                        String timeSlotId = slot.getString("time_slot_id");
                        String time = slot.getString("time");
                        LabelValueHolder timeSlot = new LabelValueHolder();
                        timeSlot.setTime(time);
                        timeSlot.setTimeSlotId(timeSlotId);
                        deliveryArray.add(timeSlot);
                     }

                     operation = new ServiceSlotGroup();
                     operation.setType("delivery");
                     operation.setOperationId(dailyOperationId);
                     operation.setSellerId(operationSellerId);
                     operation.setDay(day);
                     operation.setDate(operationDate);
                     operation.setStatus(status);
                     operation.setTimeSlots(deliveryArray);
                     FO_Product_Detail.this.operations.add(operation);
                  }

                  if (scheduleObj.has("pickup")) {
                     pickupArray = new ArrayList<>();
                     pickupArray.clear();
                     JSONArray pickupJsonArray = scheduleObj.getJSONArray("pickup");

                     for(i = 0; i < pickupJsonArray.length(); ++i) {
                        JSONObject slot = pickupJsonArray.getJSONObject(i);
                        String timeSlotId = slot.getString("time_slot_id");
                        String time = slot.getString("time");
                        LabelValueHolder timeSlot = new LabelValueHolder();
                        timeSlot.setTime(time);
                        timeSlot.setTimeSlotId(timeSlotId);
                        pickupArray.add(timeSlot);
                     }

                     operation = new ServiceSlotGroup();
                     operation.setType("pickup");
                     operation.setOperationId(dailyOperationId);
                     operation.setSellerId(operationSellerId);
                     operation.setDay(day);
                     operation.setDate(operationDate);
                     operation.setStatus(status);
                     operation.setTimeSlots(pickupArray);
                     FO_Product_Detail.this.operations.add(operation);
                  }

               } else {
                  this.statusMessage = responseObj.getString("message");
                  // "result" may be a plain string or an object. Only the object form carries a
                  // "redirect" key.
                  body = responseObj.getString("result");
                  if (body.startsWith("{")) {
                     JSONObject res = responseObj.getJSONObject("result");
                     this.redirectUrl = res.getString("redirect");
                  }
               }
            } catch (JSONException jsonException) {
               Log.e("error", "cannot fetch data 0" + jsonException);
               this.hasError = true;
               // The raw body is appended so the alert shows what failed to parse.
               this.errorMessage = jsonException.getMessage() + " \n " + response.toString();
               return null;
            }

            // The return value is always null. Outcomes travel in hasError, redirectUrl and the
            // shared operations list.
            return null;
         } catch (IOException ioException) {
            Log.e("error", "cannot fetch data 1" + ioException);
            this.hasError = true;
            this.errorMessage = ioException.getMessage();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         this.progressDialog = FO_Product_Detail.createProgressDialog(FO_Product_Detail.this.context);
         this.progressDialog.show();
      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         // Dismissed before branching, so every outcome below runs without the spinner.
         this.progressDialog.dismiss();
         // An error takes precedence over a login redirect.
         if (this.hasError) {
            FO_Product_Detail.this.showAlert(this.errorMessage);
         } else if (this.redirectUrl.equals("login")) {
            FO_Product_Detail.this.showAgentPrompt();
         } else {
            Activity activity = FO_Product_Detail.this;
            SharedPreferences mySharedPreferences = activity.getSharedPreferences("Timing", 0);
            String date = mySharedPreferences.getString("date", "null");
            activity = FO_Product_Detail.this;
            mySharedPreferences = activity.getSharedPreferences("Timing", 0);
            String schedulePlanIdDB = mySharedPreferences.getString("release_period", "null");
            System.out.println("The calendar type: " + this.calendarType);
            String mode = this.calendarType;
            // With no calendar type, the flow skips date selection and opens a cart popup based on
            // the fetched slots.
            if (mode != null) {
               int i;
               LabelHolder model_preOrder;
               if (this.calendarType.equalsIgnoreCase("specific_date")) {
                  for(i = 0; i < this.preOrders.size(); ++i) {
                     model_preOrder = this.preOrders.get(i);
                     System.out.println("The date: " + model_preOrder.getDate());
                  }

                  System.out.println("The model_preOrders size: " + this.preOrders.size());
                  // With an empty preOrders list nothing is shown at all.
                  if (this.preOrders.size() > 0) {
                     FO_Product_Detail.this.showDatePickerWithDates(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, this.releasePeriod, this.preOrders);
                  }
               } else if (this.calendarType.equalsIgnoreCase("default")) {
                  // "null" is the getString default here, meaning no date has been saved yet.
                  if (!date.equalsIgnoreCase("null")) {
                     // The saved date is reused only while the saved release period matches this
                     // one. Otherwise the new period is stored and the user picks a date again.
                     if (schedulePlanIdDB.equalsIgnoreCase(this.releasePeriod)) {
                        (FO_Product_Detail.this.new DateOperationTask(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, date)).execute();
                     } else {
                        SharedPreferences myPreferences = FO_Product_Detail.this.getSharedPreferences("Timing", 0);
                        SharedPreferences.Editor myEditor = myPreferences.edit();
                        myEditor.putString("release_period", this.releasePeriod);
                        myEditor.apply();
                        FO_Product_Detail.this.showPreorderDatePicker(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, this.releasePeriod);
                     }
                  } else {
                     SharedPreferences myPreferences = FO_Product_Detail.this.getSharedPreferences("Timing", 0);
                     SharedPreferences.Editor myEditor = myPreferences.edit();
                     myEditor.putString("release_period", this.releasePeriod);
                     myEditor.apply();
                     // Set only when no date was saved, and passed to the picker in place of
                     // releasePeriod.
                     FO_Product_Detail.this.pendingReleasePeriod = this.releasePeriod;
                     FO_Product_Detail.this.showPreorderDatePicker(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId, this.mode, this.calendarType, FO_Product_Detail.this.pendingReleasePeriod);
                  }
               }
            } else {
               System.out.println("Model product operation size: " + FO_Product_Detail.this.operations.size());
               // Option products take the popup that receives the product list instead of shopId
               // and optionId.
               if (this.mode.equalsIgnoreCase("option")) {
                  if (FO_Product_Detail.this.operations.get(0).getTimeSlots().size() > 0) {
                     FO_Product_Detail.this.showOptionCartPopup(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.schedulePlanId);
                  } else if (FO_Product_Detail.this.operations.get(1).getTimeSlots().size() > 0) {
                     FO_Product_Detail.this.showOptionCartPopup(this.sellerId, this.productCode, this.storeCode, this.products, this.categoryId, this.branchId, this.schedulePlanId);
                  } else {
                     // Neither delivery nor pickup has a slot, so the stall is reported closed.
                     FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.stall_close), "store");
                  }
               } else if (FO_Product_Detail.this.operations.get(0).getTimeSlots().size() > 0) {
                  FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId);
               } else if (FO_Product_Detail.this.operations.get(1).getTimeSlots().size() > 0) {
                  FO_Product_Detail.this.showCartPopup(this.sellerId, this.productCode, this.storeCode, this.categoryId, this.branchId, this.shopId, this.optionId, this.schedulePlanId);
               } else {
                  FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.stall_close), "store");
               }
            }
         }

      }
   }

   /**
    * Asks the same daily-operation endpoint about a given date and reduces the reply to an open or
    * closed state. On the UI thread it then refreshes the header or reports the store closed.
    */
   public class StoreStatusTask extends AsyncTask<String, String, String> {
      String statusMessage;
      String message;
      String schedulePlanId;
      String status;
      String orderStatus;
      boolean hasError = false;
      String errorMessage = "";
      String redirectUrl = "";
      String extraText = "";
      String sellerId;
      String date;

      public StoreStatusTask(String sellerId, String date) {
         this.sellerId = sellerId;
         this.date = date;
      }

      @Override
      protected String doInBackground(String... params) {
         Calendar c = Calendar.getInstance();
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
         String formattedDate = df.format(c.getTime());
         SharedPreferences sharedPreferences = FO_Product_Detail.this.getSharedPreferences("LoginItemUser", 0);
         sharedPreferences.getString("agent", "null");
         // Uses the date passed to the constructor.
         String requestUrl = FO_Product_Detail.this.getResources().getString(R.string.app_url_api_order) + "?module=seller&action=daily_operation&platform=" + FO_Product_Detail.this.platform + "&seller_id=" + this.sellerId + "&date=" + date;
         if (this.schedulePlanId != null) {
            requestUrl = requestUrl + "&schedule_plan_id=" + this.schedulePlanId;
         }

         requestUrl = requestUrl.replace(" ", "%20");

         try {

            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            System.out.println("\nSending 'GET' request to URL : " + requestUrl);
            System.out.println("Response Code : " + responseCode);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
               response.append(line);
            }

            reader.close();
            System.out.println("Result : " + response.toString());
            String body = response.toString();
            try {
               JSONObject responseObj = new JSONObject(body);
               this.status = responseObj.getString("status");
               // Clears the shared list even though this task never refills it.
               FO_Product_Detail.this.operations.clear();
               if (this.status.equals("OK")) {
                  this.statusMessage = "none";
                  if (responseObj.has("message")) {
                     this.message = responseObj.getString("message");
                  }

                  JSONObject resultObj = responseObj.getJSONObject("result");
                  this.orderStatus = resultObj.getString("status");
                  // An opened store without any pickup or delivery slot counts as closed.
                  if (this.orderStatus.equalsIgnoreCase("opened")) {
                     // An opened reply must carry both "pickup" and "delivery" arrays. A missing
                     // one throws JSONException and is reported as an error.
                     JSONObject scheduleObj = resultObj.getJSONObject("schedule");
                     JSONArray pickupJsonArray = scheduleObj.getJSONArray("pickup");
                     JSONArray deliveryJsonArray = scheduleObj.getJSONArray("delivery");
                     if (pickupJsonArray.length() == 0 && deliveryJsonArray.length() == 0) {
                        this.orderStatus = "closed";
                     }
                  }

               } else {
                  this.statusMessage = responseObj.getString("message");
                  body = responseObj.getString("result");
                  if (body.startsWith("{")) {
                     JSONObject res = responseObj.getJSONObject("result");
                     this.redirectUrl = res.getString("redirect");
                  }

                  return null;
               }
            } catch (JSONException jsonException) {
               Log.e("error", "cannot fetch data 0" + jsonException);
               this.hasError = true;
               this.errorMessage = jsonException.getMessage() + " \n " + response.toString();
               return null;
            }
         } catch (IOException ioException) {
            Log.e("error", "cannot fetch data 1" + ioException);
            this.hasError = true;
            this.errorMessage = ioException.getMessage();
            return null;
         }

         return null;
      }

      /**
       * No progress dialog is shown for this check.
       */
      @Override
      protected void onPreExecute() {

      }

      @Override
      protected void onPostExecute(String result) {
         super.onPostExecute(result);
         if (this.hasError) {
            FO_Product_Detail.this.showAlert(this.errorMessage);
         } else if (this.redirectUrl.equals("login")) {
            FO_Product_Detail.this.showAgentPrompt();
         } else {
            Activity activity = FO_Product_Detail.this;
            SharedPreferences mySharedPreferences = activity.getSharedPreferences("Timing", 0);
            String dateOrder = mySharedPreferences.getString("date_order", "null");
            // Normalises "close" to "closed" so both spellings take the closed path.
            if (this.orderStatus.equalsIgnoreCase("close")){

               this.orderStatus="closed";

            }
            if (this.orderStatus.equalsIgnoreCase("closed")) {
               // A closed store triggers the picker and error only when a date_order was saved.
               // Otherwise nothing happens.
               if (!dateOrder.equalsIgnoreCase("null")) {
                  // The picker is opened before the error dialog.
                  FO_Product_Detail.this.showTodayDatePicker();
                  FO_Product_Detail.this.showErrorDialog(FO_Product_Detail.this.resources.getString(R.string.store_closed), "store");
               }
            }else{
               System.out.println("Date Order: " + dateOrder);
               if (!dateOrder.equalsIgnoreCase("null")) {
                  // With a saved date, the dialog is dismissed only after an order, and the flag
                  // is reset so the next check does not dismiss again.
                  if(FO_Product_Detail.this.hasOrder){
                     FO_Product_Detail.this.dialog.dismiss();
                     FO_Product_Detail.this.setupHeader();
                     FO_Product_Detail.this.hasOrder = false;
                  }else{
                     FO_Product_Detail.this.setupHeader();
                  }
               }else{
                  // With no saved date, the dialog is always dismissed before the header refresh.
                  FO_Product_Detail.this.dialog.dismiss();
                  FO_Product_Detail.this.setupHeader();
               }
            }
         }
      }
   }

   /**
    * Holds request state for one product's options. failed plays the role that hasError has in the
    * other tasks.
    */
   public class OptionLoadTask extends AsyncTask<String, String, String> {
      String statusMessage;
      String message;
      String status;
      boolean failed = false;
      String errorMessage = "";
      String redirectUrl = "";
      String extraText = "";
      ArrayList<OrderData> items = new ArrayList<>();
      String productId;

      public OptionLoadTask(String productId) {
         this.productId = productId;
      }

   }
}
