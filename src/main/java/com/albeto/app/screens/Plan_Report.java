/*
 * Shows one company's membership plan for the signed-in agent on a two-tab screen. One tab is a
 * plan summary with usage progress and an optional next plan. The other is a paged list of scan
 * records filtered by a date range. onCreate binds the views and calls resetViews, which reloads
 * the language resources, computes the default range and builds the adapter and scroll listener
 * that onCreate then wires to its listeners. Each onResume starts PlanDetailTask; its first
 * success fills the range and starts ScanReportTask through loadScanReport, and later resumes
 * reload the records directly once loaded is true. Both tasks fetch JSON with HTTP GET on a
 * background thread, write the shared plan fields there, and touch views only in onPostExecute.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are state shared between the UI thread and both AsyncTasks: the tasks assign
 * plan fields in doInBackground and the views read them in onPostExecute. resources must be set by
 * loadLanguage before any localized text is drawn. adapter and scrollListener exist only after
 * resetViews has run.
 */
public class Plan_Report extends AppCompatActivity {

    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;

    /**
     * Backing list for the record adapter. The adapter holds this same list object, so the list is
     * cleared and appended in place and never reassigned.
     */
    ArrayList<ScanItem> scanItems = new ArrayList<>();

    RecyclerView voucherRecycler;
    PlanReportAdapter adapter;
    TextView checkInTitle,checkOutTitle,checkInText,checkOutText;
    TextView totalRedeemTitle,totalRedeemText;

    EndlessScrollListener scrollListener;
    LinearLayoutManager layoutManager;
    Resources resources;
    Context languageContext;
    /**
     * page and pageSize decide hasMore: after a load, fewer than pageSize * page items means
     * nothing more is expected. loadScanReport resets page to 1, and page 1 results replace the
     * list instead of appending to it.
     */
    int page = 1;
    int pageSize = 50;
    int totalScans = 0;
    boolean hasMore = true;
    /**
     * Picks which tab resetViews shows: true shows reportLayout and marks reportTab, false shows
     * planDataLayout and marks dataTab.
     */
    boolean reportMode = false;
    /**
     * Becomes true after the first successful record load. From then on PlanDetailTask no longer
     * starts the range and record load, and onResume calls loadScanReport itself.
     */
    boolean loaded = false;
    /**
     * yyyy-MM-dd bounds sent as date_from and date_to, set by loadDateRange; both must be non-null
     * before ScanReportTask runs, and either one empty drops the date filter from the request.
     */
    String startDate,endDate;

    /**
     * Theme colors read from the AppColorTheme preferences in onCreate. They must be strings that
     * Color.parseColor accepts; a missing key yields the text "null", which parseColor rejects
     * with IllegalArgumentException.
     */
    String primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    /**
     * selectedStart and selectedEnd are the range shown in the header and preselected in the
     * calendar; today caps the latest date the calendar allows.
     */
    Date selectedStart,selectedEnd,today;
    int transparency;

    LoginPage loginPage;
    String loginStatus;
    /**
     * Comes from the launching intent; ScanReportTask reads it directly and onResume passes it to
     * PlanDetailTask.
     */
    String companyId = "";
    Context context;
    String agent;
    String languageCode;

    LinearLayout noItemLayout;
    LinearLayout filterLayout;
    LinearLayout calendarLayout;
    LinearLayout planDataLayout;
    RelativeLayout reportLayout;
    LinearLayout tabLayout;
    Button reportTab;
    Button dataTab;
    RelativeLayout expandNextPlanButton;
    ImageView expandArrow;
    TextView expandNextPlanText;
    LinearLayout nextPlanLayout;
    LinearLayout nextPlanBigLayout;

    TextView planNameText;
    TextView dateAvailableText;
    TextView validText;
    TextView usageText;
    TextView statusText;
    TextView nextPlanNameText;
    TextView nextDateAvailableText;
    TextView nextValidText;
    TextView nextUsageText;
    TextView usageScanText;
    TextView usageScanTitle;
    TextView renewText;

    ProgressBar usageProgress;

    //Plan Voucher Variable
    String customerPlanId = "";
    /**
     * Current plan fields, written by PlanDetailTask and, on page 1, by ScanReportTask, then read
     * by PlanDetailTask.onPostExecute to fill the summary tab.
     */
    String customerId = "";
    String planId = "";
    String planName = "";
    String planCompanyId = "";
    /**
     * usage is the number of redemptions allowed per usageDuration units of usageTimePeriodName.
     * Both are read only when usage is not unlimited, so an unlimited plan keeps whatever values
     * were there before.
     */
    int usage = 0;
    int usageDuration = 0;
    int validDuration = 0;
    String usageTimePeriod = "";
    String validTimePeriod = "";
    boolean unlimitedValid = false;
    boolean unlimitedUsage = false;
    /**
     * An empty value means no renewal date is appended to the renew text.
     */
    String nextUsageDate = "";

    String validTimePeriodName = "";
    String usageTimePeriodName = "";
    String statusName = "";

    //Next Plan Variable
    String nextPlanId = "";
    /**
     * Next plan fields. An empty nextPlanId hides the whole next plan card, and PlanDetailTask
     * clears it at the start of every OK response.
     */
    String nextPlanName = "";
    String nextCompanyId = "";
    int nextUsage = 0;
    int nextUsageDuration = 0;
    int nextValidDuration = 0;
    String nextUsageTimePeriod = "";
    String nextValidTimePeriod = "";
    boolean nextUnlimitedValid = false;
    boolean nextUnlimitedUsage = false;

    String nextValidTimePeriodName = "";
    String nextUsageTimePeriodName = "";

    /**
     * Counters from the optional totals object; each one keeps its previous value when its key is
     * absent from a response.
     */
    int withinUsage = 0;
    int totalUsage = 0;
    int leftUsage = 0;
    int todayUsage = 0;

    boolean applyNow = false;
    boolean applyLater = false;
    boolean expired = false;

    String dateInsert = "";
    String dateUpdate = "";
    String dateFrom = "";
    String dateTo = "";
    String nextDateFrom = "";
    String nextDateTo = "";

    /**
     * Decides whether nextPlanLayout is visible and which arrow is drawn; resetViews sets it to
     * false.
     */
    boolean nextPlanExpanded = false;

    /**
     * Opens a full-width date range picker anchored to the bottom of the screen, with no day after
     * today selectable, and preselects selectedStart through selectedEnd. The done and exit
     * buttons get listener objects that receive this activity, the calendar and the dialog.
     */
    final void showCalendarDialog() {

        View v = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);
        RelativeLayout titleLayout = v.findViewById(R.id.title_layout);
        TextView bigTitleText = v.findViewById(R.id.txtBigTitle);
        Button doneBtn = v.findViewById(R.id.doneBtn);
        Button exitBtn = v.findViewById(R.id.exitBtn);
        MaterialCalendarView calendarView = v.findViewById(R.id.calendarView);

        bigTitleText.setTextColor(getResources().getColor(R.color.white));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Eight radii form four x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the top two corners are rounded, by 30 px each.
        shape.setCornerRadii(new float[] {30,30,30,30,0,0,0,0 });
        shape.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(shape);

        bigTitleText.setText("Choose Date");

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(true);

        // The current window attributes are copied before the width is changed, so the other
        // attributes stay as they were. MATCH_PARENT stretches the dialog across the screen, and
        // the transparent background lets the rounded title corners show.
        final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(windowParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        Calendar calendar = Calendar.getInstance();
        // today is refreshed each time the dialog opens, so the maximum date follows the clock.
        today = calendar.getTime();

        // With no earlier range, the start is now and the end is one day later. loadDateRange
        // normally fills both fields before this dialog can open.
        if (selectedStart == null && selectedEnd == null) {
            selectedStart = calendar.getTime();
            selectedEnd = calendar.getTime();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            selectedEnd = calendar.getTime();
        }


        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();
        stateBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
        stateBuilder.setMaximumDate(today);
        stateBuilder.commit();

        calendarView.setSelectionColor(Color.parseColor(secondaryColor));
        // range selection
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);

        Calendar dateCal1 = Calendar.getInstance();
        dateCal1.setTime(selectedStart);

        Calendar dateCal2 = Calendar.getInstance();
        dateCal2.setTime(selectedEnd);

        // Millisecond gap between the two ends, divided into whole days with truncation. For
        // example, ends exactly 8 days apart give numberDay 8, while a gap of 7 days and 23 hours
        // gives 7.
        long diff = dateCal2.getTimeInMillis()- dateCal1.getTimeInMillis();

        int numberDay = (int) (diff / (1000 * 60 * 60 * 24));

        ArrayList<CalendarDay> dates = new ArrayList<CalendarDay>();

        CalendarDay calDay = CalendarDay.from(selectedStart);
        CalendarDay calDayAfter = CalendarDay.from(selectedEnd);

        // The bound is inclusive, so both ends are marked: numberDay 8 adds nine days, starting at
        // selectedStart.
        for(int i=0; i<=numberDay; i++){
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedStart);
            cal.add(Calendar.DATE, i);
            dates.add(CalendarDay.from(cal));
        }

        // Each day in the range is selected one by one, so the calendar shows the whole stored
        // range as chosen when it opens.
        for(int i = 0; i < dates.size(); i++){
            System.out.println("dsadsadad "+ dates.get(i) );
            calendarView.setDateSelected(dates.get(i),true);
        }

        doneBtn.setOnClickListener(new PlanDatePickListener(this,calendarView,dialog));

        exitBtn.setOnClickListener(new DialogDismissListener9(this,dialog));

    }

    /**
     * Calls AgentChecker.check only when an agent value is stored and is neither empty nor the
     * text "null"; with no stored agent it does nothing.
     */
    private void redirectToLogin(){

        SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = settings.getString("agent", "null");

        if(!agent.equals("") && ! agent.equals("null")) {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }

    }

    /**
     * Restarts the record list from page 1. Clearing the list and notifying the adapter first
     * removes stale rows before the request returns. resetViews must have run so that adapter
     * exists.
     */
    public void loadScanReport(){
        scanItems.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        new ScanReportTask().execute();
    }

    /**
     * Loads the scan records for companyId, newest first, optionally limited to
     * startDate..endDate. Fields are filled on the background thread; scanItems, views and the
     * adapter are touched only in onPostExecute.
     */
    public class ScanReportTask extends AsyncTask<String, String, String> {

        /**
         * State handed from doInBackground to onPostExecute. The task is single-use, because
         * AsyncTask allows one execute per instance; loadScanReport creates a new one each time.
         */
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String redirectUrl = "";
        /**
         * Rows parsed for this page are collected off the UI thread here, so scanItems itself
         * changes only on the UI thread.
         */
        ArrayList<ScanItem> newItems = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = settings.getString("agent", "null");

            String urlAddress = "";

            // The agent and companyId values go into the query without encoding, and records are
            // requested newest first by insert date.
            urlAddress = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=customerPlanScanReport&agent=" + agent + "&company_id=" + companyId;
            urlAddress = urlAddress + "&sort_by=date_insert&sort_order=desc";

            // The range filter is added only when both bounds are non-empty.
            if (!startDate.equals("") && !endDate.equals("")) {
                urlAddress = urlAddress + "&date_from=" + startDate + "&date_to=" + endDate;
            }

            // Only spaces are percent-encoded, and this happens before the lang parameter is
            // appended.
            urlAddress = urlAddress.replace(" ", "%20");
            urlAddress = appendLanguage(urlAddress);

            HttpURLConnection connection = null;
            BufferedReader in = null;
            try {
                URL postUrl = new URL(urlAddress);
                connection = (HttpURLConnection) postUrl.openConnection();
                connection.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status such as 404,
                // getInputStream throws an IOException, so that response goes to the IOException
                // branch rather than to the JSON parser.
                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder result = new StringBuilder();

                // Lines are joined without separators, which keeps the JSON text valid because
                // JSON needs no line breaks.
                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + result.toString());

                String strResult = result.toString();

                try {
                    JSONObject jsonMain = new JSONObject(strResult);
                    String status = jsonMain.getString("status");


                    if (status.equals("OK")) {

                        JSONObject resultObject = jsonMain.getJSONObject("result");

                        JSONObject totalObject = resultObject.getJSONObject("totals");

                        // total_filter wins when present. For example, totals of
                        // {"total":120,"total_filter":15} set totalScans to 15.
                        if(totalObject.has("total_filter")){
                            totalScans = totalObject.getInt("total_filter");
                        }

                        else{
                            totalScans = totalObject.getInt("total");
                        }

                        JSONObject scansObject = resultObject.getJSONObject("scans");
                        JSONArray scanListArray = scansObject.getJSONArray("list");

                        // Each scan needs customer_plan_id, date_insert and a plan object with
                        // plan_id and name. A missing key throws JSONException and stops the loop;
                        // the items parsed before it are not added and an error is reported.
                        for(int i = 0; i < scanListArray.length(); i++) {
                            JSONObject scanObj = scanListArray.getJSONObject(i);
                            String scanCustomerPlanId = scanObj.getString("customer_plan_id");
                            String scanDateInsert = scanObj.getString("date_insert");

                            JSONObject planObj = scanObj.getJSONObject("plan");
                            String scanPlanId = planObj.getString("plan_id");
                            String scanPlanName = planObj.getString("name");

                            ScanItem item = new ScanItem();

                            item.setCustomerPlanId(scanCustomerPlanId);
                            item.setDateInsert(scanDateInsert);
                            item.setPlanId(scanPlanId);
                            item.setPlanName(scanPlanName);

                            newItems.add(item);
                        }

                        // The plan section is read only for page 1, so loading later pages never
                        // rewrites the plan fields. A missing or non-object customer_plan is
                        // skipped.
                        if(page == 1 && resultObject.has("customer_plan") &&
                                resultObject.get("customer_plan") instanceof JSONObject){
                            JSONObject customerPlanObject = resultObject.getJSONObject("customer_plan");

                            customerId = customerPlanObject.getString("customer_id");
                            customerPlanId = customerPlanObject.getString("customer_plan_id");
                            dateFrom = customerPlanObject.getString("date_from");
                            dateTo = customerPlanObject.getString("date_to");
                            dateInsert = customerPlanObject.getString("date_insert");
                            dateUpdate = customerPlanObject.getString("date_update");
                            planId = customerPlanObject.getString("plan_id");
                            planCompanyId = customerPlanObject.getString("company_id");
                            planName = customerPlanObject.getString("name");

                            usageTimePeriod = customerPlanObject.getString("usage_time_period");
                            validTimePeriod = customerPlanObject.getString("valid_time_period");
                            usageTimePeriodName = customerPlanObject.getString("usage_time_period_name");
                            validTimePeriodName = customerPlanObject.getString("valid_time_period_name");

                            // Only the text "1" sets one of these flags; any other value leaves
                            // the field as it already was.
                            String strApplyNow = customerPlanObject.getString("apply_now");
                            if(strApplyNow.equals("1")){
                                applyNow = true;
                            }

                            String strApplyLater = customerPlanObject.getString("apply_later");
                            if(strApplyLater.equals("1")){
                                applyLater = true;
                            }

                            String strUsageUnlimited = customerPlanObject.getString("is_unlimited_usage");
                            if(strUsageUnlimited.equals("1")){
                                unlimitedUsage = true;
                            }

                            String strExpired = customerPlanObject.getString("is_expired");
                            if(strExpired.equals("1")){
                                expired = true;
                            }

                            // usage and usage_duration are required only when usage is limited;
                            // for unlimited usage the keys may be absent.
                            if(!unlimitedUsage){
                                usage = customerPlanObject.getInt("usage");
                                usageDuration = customerPlanObject.getInt("usage_duration");
                            }

                            String strValidUnlimited = customerPlanObject.getString("is_unlimited_valid");
                            if(strValidUnlimited.equals("1")){
                                unlimitedValid = true;
                            }

                            if(!unlimitedValid){
                                validDuration = customerPlanObject.getInt("valid_duration");
                            }

                            // next_plan is read only when it is a JSON object; null or any other
                            // value leaves every next plan field untouched.
                            if(customerPlanObject.has("next_plan") &&
                                    customerPlanObject.get("next_plan") instanceof JSONObject){
                                JSONObject nextPlanObject = customerPlanObject.getJSONObject("next_plan");

                                nextPlanId = nextPlanObject.getString("plan_id");
                                nextCompanyId = nextPlanObject.getString("company_id");
                                nextPlanName = nextPlanObject.getString("name");

                                nextUsageTimePeriod = nextPlanObject.getString("usage_time_period");
                                nextValidTimePeriod = nextPlanObject.getString("valid_time_period");
                                nextUsageTimePeriodName = nextPlanObject.getString("usage_time_period_name");
                                nextValidTimePeriodName = nextPlanObject.getString("valid_time_period_name");

                                String strNextUsageUnlimited = nextPlanObject.getString("is_unlimited_usage");
                                if(strNextUsageUnlimited.equals("1")){
                                    nextUnlimitedUsage = true;
                                }

                                if(!nextUnlimitedUsage) {
                                    nextUsage = nextPlanObject.getInt("usage");
                                    nextUsageDuration = nextPlanObject.getInt("usage_duration");
                                }

                                String strNextValidUnlimited = nextPlanObject.getString("is_unlimited_valid");
                                if(strNextValidUnlimited.equals("1")){
                                    nextUnlimitedValid = true;
                                }

                                if(!nextUnlimitedValid) {
                                    nextValidDuration = nextPlanObject.getInt("valid_duration");
                                }

                                nextDateFrom = nextPlanObject.getString("date_from");
                                nextDateTo = nextPlanObject.getString("date_to");


                            }

                        }



                    }
                    else {

                        // On a non-OK status the result is read as text, and only when it starts
                        // with "{" is it parsed as an object to take its redirect value.
                        String resultTxt = jsonMain.getString("result");

                        if (resultTxt.startsWith("{")) {
                            JSONObject resultObject = jsonMain.getJSONObject("result");
                            redirectUrl = resultObject.getString("redirect");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + strResult;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Runs on both success and failure, so the reader and connection reach
                // closeQuietly even when parsing throws.
                TravelReviewFragment.closeQuietly(in, connection);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = showProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed before any branch, so neither an error nor a redirect leaves the progress
            // dialog on screen.
            progressDialog.dismiss();

            if (hasError) {
                showError(errorMessage);
            }
            else{

                // A "login" redirect goes to redirectToLogin and leaves the list exactly as it
                // was.
                if(redirectUrl.equals("login")){
                    redirectToLogin();
                }

                else{

                    loaded = true;
                    scrollListener.resetLoading();
                    // Page 1 replaces the list, so rows added after loadScanReport cleared it
                    // cannot be duplicated.
                    if(page == 1){
                        scanItems.clear();
                    }
                    scanItems.addAll(newItems);
                    adapter.notifyDataSetChanged();

                    // Worked case with pageSize 50: on page 2, 80 items is below 100, so hasMore
                    // becomes false; exactly 100 keeps it true.
                    if (scanItems.size() < pageSize * page) {
                        hasMore = false;
                    }

                    else {
                        hasMore = true;
                    }

                    if (scanItems.size() == 0) {
                        noItemLayout.setVisibility(View.VISIBLE);
                    } else {
                        noItemLayout.setVisibility(View.GONE);
                    }

                    // Shows the server's count rather than the list size, so the figure can exceed
                    // the rows loaded so far.
                    totalRedeemText.setText(totalScans+"");

                }

            }

        }
    }

    /**
     * Loads the plan summary and usage totals for the company id passed to the constructor, which
     * shadows the activity's companyId, and redraws the plan tab in onPostExecute. Its first
     * success also sets the date range and starts the record load.
     */
    public class PlanDetailTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String companyId = "";
        String redirectUrl = "";
        public PlanDetailTask(String comp){
            companyId = comp;
        }
        @Override
        protected String doInBackground(String... strings) {

            SharedPreferences settings = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = settings.getString("agent", "null");
            String role = settings.getString("role", "null");

            String urlAddress = "";

            // Unlike ScanReportTask, the lang parameter is appended here before spaces are
            // replaced.
            urlAddress = getResources().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=companyFunctionV3&agent=" + agent + "&company_id=" + companyId;

            urlAddress = appendLanguage(urlAddress);
            urlAddress = urlAddress.replace(" ", "%20");

            HttpURLConnection connection = null;
            BufferedReader in = null;
            try {
                URL postUrl = new URL(urlAddress);
                connection = (HttpURLConnection) postUrl.openConnection();
                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();

                System.out.println("\nSending 'GET' request");
                System.out.println("Response Code : " + responseCode);

                in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String inputLine;
                StringBuilder result = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + result.toString());

                String strResult = result.toString();

                try {
                    JSONObject jsonMain = new JSONObject(strResult);
                    String status = jsonMain.getString("status");

                    if (status.equals("OK")) {
                        // Cleared on every OK response before parsing, so a response without a
                        // next_plan object hides the next plan card.
                        nextPlanId = "";

                        JSONObject resultObject = jsonMain.getJSONObject("result");

                        // A missing or non-object customer_plan leaves every plan field from
                        // earlier loads in place.
                        if(resultObject.has("customer_plan") &&
                                resultObject.get("customer_plan") instanceof JSONObject){
                            JSONObject customerPlanObject = resultObject.getJSONObject("customer_plan");

                            customerId = customerPlanObject.getString("customer_id");
                            customerPlanId = customerPlanObject.getString("customer_plan_id");
                            dateFrom = customerPlanObject.getString("date_from");
                            dateTo = customerPlanObject.getString("date_to");
                            dateInsert = customerPlanObject.getString("date_insert");
                            dateUpdate = customerPlanObject.getString("date_update");
                            planId = customerPlanObject.getString("plan_id");
                            planCompanyId = customerPlanObject.getString("company_id");
                            planName = customerPlanObject.getString("name");
                            statusName= customerPlanObject.getString("status_name");

                            usageTimePeriod = customerPlanObject.getString("usage_time_period");
                            validTimePeriod = customerPlanObject.getString("valid_time_period");
                            usageTimePeriodName = customerPlanObject.getString("usage_time_period_name");
                            validTimePeriodName = customerPlanObject.getString("valid_time_period_name");

                            String strApplyNow = customerPlanObject.getString("apply_now");
                            if(strApplyNow.equals("1")){
                                applyNow = true;
                            }

                            String strApplyLater = customerPlanObject.getString("apply_later");
                            if(strApplyLater.equals("1")){
                                applyLater = true;
                            }

                            // Unlike ScanReportTask, these flags are assigned from the comparison
                            // each time, so a later response can turn them back to false.
                            String strUsageUnlimited = customerPlanObject.getString("is_unlimited_usage");
                            unlimitedUsage = strUsageUnlimited.equals("1");

                            String strExpired = customerPlanObject.getString("is_expired");
                            expired = strExpired.equals("1");

                            if(!unlimitedUsage){
                                usage = customerPlanObject.getInt("usage");
                                usageDuration = customerPlanObject.getInt("usage_duration");
                            }

                            String strValidUnlimited = customerPlanObject.getString("is_unlimited_valid");
                            unlimitedValid = strValidUnlimited.equals("1");

                            if(!unlimitedValid){
                                validDuration = customerPlanObject.getInt("valid_duration");
                            }

                            if(customerPlanObject.has("next_plan") &&
                                    customerPlanObject.get("next_plan") instanceof JSONObject){
                                JSONObject nextPlanObject = customerPlanObject.getJSONObject("next_plan");

                                nextPlanId = nextPlanObject.getString("plan_id");
                                nextCompanyId = nextPlanObject.getString("company_id");
                                nextPlanName = nextPlanObject.getString("name");

                                nextUsageTimePeriod = nextPlanObject.getString("usage_time_period");
                                nextValidTimePeriod = nextPlanObject.getString("valid_time_period");
                                nextUsageTimePeriodName = nextPlanObject.getString("usage_time_period_name");
                                nextValidTimePeriodName = nextPlanObject.getString("valid_time_period_name");

                                String strNextUsageUnlimited = nextPlanObject.getString("is_unlimited_usage");
                                nextUnlimitedUsage = strNextUsageUnlimited.equals("1");

                                if(!nextUnlimitedUsage) {
                                    nextUsage = nextPlanObject.getInt("usage");
                                    nextUsageDuration = nextPlanObject.getInt("usage_duration");
                                }

                                String strNextValidUnlimited = nextPlanObject.getString("is_unlimited_valid");
                                nextUnlimitedValid = strNextValidUnlimited.equals("1");

                                if(!nextUnlimitedValid) {
                                    nextValidDuration = nextPlanObject.getInt("valid_duration");
                                }

                                nextDateFrom = nextPlanObject.getString("date_from");
                                nextDateTo = nextPlanObject.getString("date_to");

                            }

                            // Every totals key is optional and read only when present.
                            if(customerPlanObject.has("totals") && customerPlanObject.get("totals") instanceof JSONObject) {
                                JSONObject totalsObject = customerPlanObject.getJSONObject("totals");

                                if (totalsObject.has("within")) {
                                    withinUsage = totalsObject.getInt("within");
                                }

                                if (totalsObject.has("left")) {
                                    leftUsage = totalsObject.getInt("left");
                                }

                                if (totalsObject.has("total")) {
                                    totalUsage = totalsObject.getInt("total");
                                }

                                if (totalsObject.has("today")) {
                                    todayUsage = totalsObject.getInt("today");
                                }

                                if (totalsObject.has("date_next_usage")) {
                                    nextUsageDate = totalsObject.getString("date_next_usage");
                                }
                            }

                        }



                    }
                    else {

                        // Same redirect handling as ScanReportTask: only an object-form result
                        // carries a redirect value.
                        String resultTxt = jsonMain.getString("result");

                        if (resultTxt.startsWith("{")) {
                            JSONObject resultObject = jsonMain.getJSONObject("result");
                            redirectUrl = resultObject.getString("redirect");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + " \n " + strResult;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                TravelReviewFragment.closeQuietly(in, connection);
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = showProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            progressDialog.dismiss();

            if (hasError) {
                showError(errorMessage);
            }
            else{

                // A "login" redirect skips all drawing and leaves the views as they were.
                if(redirectUrl.equals("login")){
                    redirectToLogin();
                }

                else{

                    planNameText.setText(planName);

                    // A plan with unlimited validity hides the date range and clears the renew
                    // text, because it has no period to renew.
                    if(unlimitedValid){
                        dateAvailableText.setVisibility(View.GONE);
                        renewText.setText("");
                    }
                    else{
                        dateAvailableText.setVisibility(View.VISIBLE);

                        // The range is drawn only when date_from arrived; otherwise the view keeps
                        // its previous text.
                        if(!dateFrom.isEmpty()){
                            dateAvailableText.setText(formatDate(dateFrom)+ " ~ "+formatDate(dateTo));
                        }

                        String renewTxt = "";
                        // With leftUsage above 0, the renew_is_x_days string is formatted with
                        // leftUsage and the usage period name, and the next usage date is appended
                        // in brackets when known. With leftUsage 0, only the renew_on_date form is
                        // used, and only when a date is known.
                        if(leftUsage > 0){

                            renewTxt = resources.getString(R.string.renew_is_x_days,""+leftUsage,usageTimePeriodName);
                            if(!nextUsageDate.isEmpty()){

                                renewTxt = renewTxt + " ("+formatDate(nextUsageDate)+")";
                            }
                        }

                        else{
                            if(!nextUsageDate.isEmpty()){
                                renewTxt = resources.getString(R.string.renew_on_date,formatDate(nextUsageDate));
                            }
                        }

                        renewText.setText(renewTxt);
                    }

                    // Shows the lifetime string, or the duration followed by the period name, for
                    // example 30 and then the server's name for the period.
                    if(unlimitedValid){
                        validText.setText(resources.getString(R.string.lifetime) + "");
                    }
                    else{
                        validText.setText(validDuration + " "+ validTimePeriodName);
                    }

                    String usageTxt = "";
                    String usageTitle = "";

                    // Unlimited usage shows the unlimited label titled as total used. Limited
                    // usage shows the allowance, for example 5, the every text, 1 and the period
                    // name, and the title is formatted with the duration and the period name.
                    if(unlimitedUsage){
                        usageTxt = resources.getString(R.string.unlimited)+"";
                        usageTitle = ""+resources.getString(R.string.total_used);
                    }

                    else{

                        usageTxt = usage + " "+resources.getString(R.string.redemption_for_every)+" "+usageDuration+" " + usageTimePeriodName;

                        usageTitle = "" + resources.getString(R.string.usage_in,""+usageDuration,usageTimePeriodName);
                    }

                    usageText.setText(usageTxt);
                    usageScanTitle.setText(usageTitle);

                    // Unlimited usage hides the bar and shows the all-time total. Limited usage
                    // shows the count within the current period.
                    if(unlimitedUsage) {
                        usageProgress.setVisibility(View.GONE);
                        usageScanText.setText("" + totalUsage);
                    }

                    else{
                        usageProgress.setVisibility(View.VISIBLE);
                        usageScanText.setText(""+withinUsage);

                        // Both ends are scaled by 100 so the integer bar moves in fine steps. For
                        // example, usage 5 and withinUsage 3 give a max of 500 and a target of
                        // 300, which is 60 percent of the bar.
                        int usageProgressNumber = 100*usage;
                        int withinProgressNumber = 100 * (withinUsage);

                        usageProgress.setMax(usageProgressNumber);

                        // ProgressBarAnimation gets start value 0, end value withinProgressNumber
                        // and a duration of 1000 ms.
                        ProgressBarAnimation anim = new ProgressBarAnimation(usageProgress, 0, withinProgressNumber);
                        anim.setDuration(1000);
                        usageProgress.startAnimation(anim);


                    }

                    statusText.setText(statusName);

                    // The next plan card appears only when next_plan supplied a plan_id;
                    // it is hidden otherwise.
                    if(!nextPlanId.isEmpty()){
                        nextPlanBigLayout.setVisibility(View.VISIBLE);

                        nextPlanNameText.setText(nextPlanName);

                        if(nextUnlimitedValid){
                            nextDateAvailableText.setVisibility(View.GONE);
                        }
                        else{
                            nextDateAvailableText.setVisibility(View.VISIBLE);

                            if(!nextDateFrom.isEmpty()){
                                nextDateAvailableText.setText(formatDate(nextDateFrom)+ " ~ "+formatDate(nextDateTo));
                            }
                        }

                        if(nextUnlimitedValid){
                            nextValidText.setText(resources.getString(R.string.lifetime) + "");
                        }
                        else{
                            nextValidText.setText(nextValidDuration + " "+ nextValidTimePeriodName);
                        }

                        String nextUsageTxt = "";

                        if(nextUnlimitedUsage){
                            nextUsageTxt = resources.getString(R.string.unlimited)+"";
                        }

                        else{

                            nextUsageTxt = nextUsage + " "+resources.getString(R.string.redemption_for_every)+" "+nextUsageDuration+" " + nextUsageTimePeriodName;
                        }

                        nextUsageText.setText(nextUsageTxt);
                    }
                    else{
                        nextPlanBigLayout.setVisibility(View.GONE);
                    }

                    // The arrow and the inner layout follow nextPlanExpanded, so a reload keeps
                    // the card's open or closed state.
                    if(!nextPlanExpanded){
                        nextPlanLayout.setVisibility(View.GONE);
                        expandArrow.setImageResource(R.drawable.arrow_bottom);
                    }
                    else{
                        nextPlanLayout.setVisibility(View.VISIBLE);
                        expandArrow.setImageResource(R.drawable.arrow_up);
                    }

                    // Only before the first successful record load: the range is computed from the
                    // freshly read dateFrom and then the records are fetched. After that, onResume
                    // handles reloads.
                    if(!loaded) {
                        loadDateRange();
                        loadScanReport();
                    }

                }
            }

        }
    }

    /**
     * Reapplies language, date range, colors and tab state, and builds a fresh adapter, layout
     * manager and scroll listener over the same scanItems list. Every view must already be bound,
     * and this must run before either task so that adapter, scrollListener, startDate and endDate
     * exist.
     */
    public void resetViews(){

        loadLanguage();
        loadDateRange();
        // No notify call is needed because a new adapter over this list is attached a few lines
        // below.
        scanItems.clear();

        tabLayout.setBackgroundColor(Color.parseColor(navTopColor));
        filterLayout.setBackgroundColor(getResources().getColor(R.color.white));

        checkInTitle.setText(resources.getString(R.string.date_from));
        checkOutTitle.setText(resources.getString(R.string.date_to));
        dataTab.setText(resources.getString(R.string.membership_plan));
        reportTab.setText(resources.getString(R.string.record));

        adapter = new PlanReportAdapter(context,scanItems);
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);

        voucherRecycler.setAdapter(adapter);
        voucherRecycler.setLayoutManager(layoutManager);
        voucherRecycler.addOnScrollListener(scrollListener);

        noItemLayout.setVisibility(View.GONE);

        expandNextPlanText.setText(resources.getString(R.string.future_plan));
        nextPlanExpanded = false;
        expandNextPlanText.setText(resources.getString(R.string.future_plan));
        nextPlanExpanded = false;
        // The bar and counters start at zero until PlanDetailTask fills them.
        usageProgress.setMax(0);
        usageProgress.setProgress(0);
        usageScanText.setText("0");
        usageScanTitle.setText("");
        usageScanText.setTextColor(Color.parseColor(secondaryColor));
        usageScanTitle.setTextColor(Color.parseColor(primaryColor));

        // Rounded card background in the tertiary color, using a 15 px radius on all four corners.
        // The card stays hidden until a response supplies a next plan id.
        GradientDrawable shape2 = new GradientDrawable();
        shape2.setShape(GradientDrawable.RECTANGLE);
        shape2.setCornerRadius(15);
        shape2.setColor(Color.parseColor(tertiaryColor));
        nextPlanBigLayout.setBackgroundDrawable(shape2);
        nextPlanBigLayout.setVisibility(View.GONE);

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(10);
        shape.setColor(Color.parseColor(tertiaryColor));
        statusText.setBackgroundDrawable(shape);
        statusText.setTextColor(Color.parseColor(secondaryColor));

        // The shown tab is marked through styleTabButton with true and the other tab with false.
        if(reportMode){
            reportLayout.setVisibility(View.VISIBLE);
            planDataLayout.setVisibility(View.GONE);
            styleTabButton(true,reportTab);
            styleTabButton(false,dataTab);
        }

        else{
            reportLayout.setVisibility(View.GONE);
            planDataLayout.setVisibility(View.VISIBLE);
            styleTabButton(false,reportTab);
            styleTabButton(true,dataTab);
        }

    }

    /**
     * Order matters here: context is set before anything uses it, the theme is read before any
     * parseColor call, and every view is bound before resetViews, which needs all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_report);


        context = this;

        // The launching intent must carry extras; company_id defaults to an empty string when
        // absent.
        companyId = getIntent().getExtras().getString("company_id","");

        loginPage = new LoginPage();
        // loginStatus is read once here; onResume compares it with "1" without reading it again.
        loginStatus = loginPage.getLoginValue(context,"status");
        Log.d("status",loginStatus);

        agent = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE).getString("agent","null");

        SharedPreferences sharedPreferences = getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE);

        primaryColor = sharedPreferences.getString("primary", "null");
        secondaryColor = sharedPreferences.getString("secondary", "null");
        tertiaryColor = sharedPreferences.getString("tertiary", "null");
        buttonColor = sharedPreferences.getString("button", "null");
        titleColor = sharedPreferences.getString("title", "null");
        dashboardColor = sharedPreferences.getString("dashboard", "null");
        navTopColor = sharedPreferences.getString("nav_top", "null");
        logoColor = sharedPreferences.getString("logo","null");
        iconColor = sharedPreferences.getString("icon","null");
        toolbarColor = sharedPreferences.getString("toolbar","null");
        transparency = sharedPreferences.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle is synced and then its indicator is disabled. The right-hand drawer is opened
        // from the menu item in onOptionsItemSelected instead.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        loadLanguage();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        voucherRecycler = findViewById(R.id.rv_voucher);
        noItemLayout = findViewById(R.id.no_item_layout);

        checkInText = findViewById(R.id.txtCheckIn);
        checkOutText = findViewById(R.id.txtCheckOut);
        filterLayout = findViewById(R.id.filter_layout);
        calendarLayout = findViewById(R.id.calendar_layout);
        totalRedeemTitle = findViewById(R.id.txtTotalRedeemTitle);
        totalRedeemText = findViewById(R.id.txtTotalRedeem);

        checkInTitle = findViewById(R.id.txtCheckInTitle);
        checkOutTitle = findViewById(R.id.txtCheckOutTitle);

        planDataLayout = findViewById(R.id.plan_data_layout);
        reportLayout = findViewById(R.id.report_layout);
        tabLayout = findViewById(R.id.btnbutton_layout);
        dataTab = findViewById(R.id.btnData);
        reportTab = findViewById(R.id.btnReport);

        planNameText = findViewById(R.id.txtPlanName);
        dateAvailableText = findViewById(R.id.txtDateAvailable);
        validText = findViewById(R.id.txtValid);
        usageText = findViewById(R.id.txtUsage);
        statusText = findViewById(R.id.txtStatus);

        nextPlanBigLayout = findViewById(R.id.next_plan_big_layout);
        expandNextPlanButton = findViewById(R.id.btnExpandNextPlan);
        expandArrow = findViewById(R.id.imgbtnExpandNextPlan);
        expandNextPlanText = findViewById(R.id.txtbtnExpandNextPlan);
        nextPlanLayout = findViewById(R.id.next_plan_layout);
        nextPlanNameText = findViewById(R.id.txtNextPlanName);
        nextDateAvailableText = findViewById(R.id.txtNextDateAvailable);
        nextValidText = findViewById(R.id.txtNextValid);
        nextUsageText = findViewById(R.id.txtNextUsage);

        usageProgress = findViewById(R.id.usageProgress);
        usageScanText = findViewById(R.id.txtPlanScanUsage);
        usageScanTitle = findViewById(R.id.txtPlanScanUsageTitle);
        renewText = findViewById(R.id.txtUsageRenew);

        // scrollListener exists only after this call, so the load-more listener below must be set
        // afterwards.
        resetViews();

        calendarLayout.setOnClickListener(new PlanReportClickListener(this));
        scrollListener.setLoadMoreListener(new DelayedHomeLaunchListener(this));
        expandNextPlanButton.setOnClickListener(new ExpandToggleListener(this));
        reportTab.setOnClickListener(new PlanReportClickListener2(this));

        dataTab.setOnClickListener(new PlanReportShowListener(this));

        final LinearLayout btnExit = findViewById(R.id.btnExit);
        LinearLayout btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new FinishClickListener7(this));
        btnExit.setOnClickListener(new PlanReportHomeClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The menuRight item toggles the right-hand drawer open or closed and consumes the event;
     * every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every resume: refreshes the language resources, rebuilds the drawer menu, checks
     * login and starts a new PlanDetailTask. Once loaded is true it also reloads the records, so
     * both tasks then run at the same time, each with its own progress dialog.
     */
    @Override
    public void onResume() {
        super.onResume();

        languageCode = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE).getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);

        // A login status of "1" sends control to redirectToLogin; the plan request below still
        // starts either way.
        if(loginStatus.equals("1")){
            redirectToLogin();
        }

        new PlanDetailTask(companyId).execute();

        if(loaded){
            loadScanReport();
        }

    }

    /**
     * true gives a white background with text in the secondary color; false gives a
     * secondary-colored background with white text. Only the top two corners are rounded, by 15 px
     * each.
     */
    public void styleTabButton(boolean first, Button button){

        if(!first) {

            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(Color.parseColor(secondaryColor));
            button.setBackgroundDrawable(shape);
            button.setTextColor(getResources().getColor(R.color.white));
        }

        else{
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15, 15, 0, 0, 0, 0});
            shape.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(shape);
            button.setTextColor(Color.parseColor(secondaryColor));
        }

    }

    /**
     * The language code comes from LanguageChoices and defaults to "en". resources is taken from
     * the context returned by LocaleHelper.updateLocale, and all localized texts on this screen
     * are read through it.
     */
    public void loadLanguage(){

        languageCode = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE).getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        languageContext = LocaleHelper.updateLocale(context, languageCode);
        resources = languageContext.getResources();

    }

    /**
     * Turns yyyy-MM-dd text into dd MMM yyyy with English month abbreviations. Parsing stops after
     * the date part, so a value with a trailing time still formats. Text that does not parse
     * returns an empty string.
     */
    public String formatDate(String d){

        String finalResult = "";

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {

            Date date = inputFormat.parse(d);
            DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            finalResult = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalResult;
    }

    /**
     * Binds each ScanItem to a cv_plan_report row. It keeps the activity's scanItems list by
     * reference, so changes made there appear after notifyDataSetChanged.
     */
    public class PlanReportAdapter extends RecyclerView.Adapter<PlanReportAdapter.ScanItemHolder> {

        Context context;
        ArrayList<ScanItem> items;

        public PlanReportAdapter(Context c,ArrayList<ScanItem> scanItems){
            context = c;
            items = scanItems;

        }

        @Override
        public void onBindViewHolder(ScanItemHolder holder, int position) {

            // The insert timestamp fills two views: its date part and its 12-hour time with AM/PM.
            ScanItem item = items.get(position);

            holder.dateText.setText(formatDateTime(item.getDateInsert(),"date"));
            holder.timeText.setText(formatDateTime(item.getDateInsert(),"time"));

            holder.planNameText.setText(item.getPlanName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public ScanItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.cv_plan_report, parent, false);

            return new ScanItemHolder(v);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every position is its own view type, so RecyclerView never reuses a holder created for
         * one position at another position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ScanItemHolder extends RecyclerView.ViewHolder {
            TextView dateText,timeText;
            TextView planNameText;
            LinearLayout itemLayout;

            public ScanItemHolder(View v){
                super(v);

                dateText = v.findViewById(R.id.txtDate);
                timeText = v.findViewById(R.id.txtTime);
                planNameText = v.findViewById(R.id.txtPlanName);
                itemLayout = v.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * One scan record as parsed by ScanReportTask: customer plan id, plan id, plan name and the
     * raw insert timestamp string.
     */
    public class ScanItem {

        String customerPlanId;
        String planId;
        String planName;
        String dateInsert;

        public void setCustomerPlanId(String customerPlanId) {
            this.customerPlanId = customerPlanId;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getDateInsert() {
            return dateInsert;
        }

        public void setDateInsert(String dateInsert) {
            this.dateInsert = dateInsert;
        }

    }

    /**
     * Parses yyyy-MM-dd kk:mm:ss text, where kk is the hour from 1 to 24. Mode "date" gives dd MMM
     * yyyy, mode "time" gives hh:mm a, and any other mode gives both. Text that does not parse
     * returns an empty string.
     */
    public String formatDateTime(String d,String mode){

        String finalResult = "";

        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.US);
        try {

            Date date = inputFormat.parse(d);

            if(mode.equals("date")) {
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                finalResult = outputFormat.format(date);
            }

            else if(mode.equals("time")){
                DateFormat outputFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                finalResult = outputFormat.format(date);
            }

            else{
                DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                finalResult = outputFormat.format(date);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalResult;
    }

    /**
     * Reads the current language, storing it in languageCode as a side effect, and appends it as a
     * lang parameter, so "en" adds "&lang=en". The parameter is skipped when the code is empty or
     * the text "null" in any letter case.
     */
    public String appendLanguage(String url){

        languageCode = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE).getString("language","en");

        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")){
            url = url + "&lang="+languageCode;
        }

        return url;
    }

    /**
     * Shows the message with a blank title and a single OK button; the button's listener receives
     * this activity.
     */
    public void showError(String message){

        AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);

        alert.setTitle(" ");

        alert.setMessage(message);

        alert.setNegativeButton("OK", new PlanReportCancelListener(this));

        alert.show();

    }

    /**
     * Sets selectedStart and selectedEnd, writes them to the header as EEE dd MMM yyyy, and stores
     * them as yyyy-MM-dd in startDate and endDate for the record request. With no plan date_from,
     * the range is the last seven days through tomorrow; otherwise it runs from date_from to now.
     */
    public void loadDateRange(){

        Calendar calendar = Calendar.getInstance();

        Calendar calendar2 = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        System.out.println(" skgkjghdfkhgdfjghdjkfgkdfghkdfjgkdf "+ dateFrom);

        String currentDate = "";

        // Formatting today without a time and parsing it back yields today at midnight, which is
        // the base for the default range.
        if((dateFrom.isEmpty())){
            currentDate = dateFormat.format(calendar.getTime());
        }

        today = calendar.getTime();

        try {

            // The default range starts 7 days before today's midnight and ends 8 days after that
            // start, which is tomorrow's midnight, so both ends are day-aligned and 8 days apart.
            if((dateFrom.isEmpty())) {
                calendar.setTime(dateFormat.parse(currentDate));
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                currentDate = dateFormat.format(calendar.getTime());
                selectedStart = dateFormat.parse(currentDate);

                calendar2.setTime(dateFormat.parse(currentDate));
                calendar2.add(Calendar.DAY_OF_MONTH, 8);
                selectedEnd = dateFormat.parse(dateFormat.format(calendar2.getTime()));

            }
            else{
                // With a plan start date, the range runs from that date's midnight to the current
                // moment, because calendar2 still holds the time it was created.
                calendar.setTime(dateFormat2.parse(dateFrom));
                selectedStart = dateFormat2.parse(dateFrom);
                selectedEnd = calendar2.getTime();
            }

            dateFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.US);
            String checkInDate = dateFormat.format(selectedStart);
            String checkOutDate = dateFormat.format(selectedEnd);
            checkInText.setText(checkInDate);
            checkOutText.setText(checkOutDate);

            dateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            startDate = dateFormat2.format(selectedStart);
            endDate = dateFormat2.format(selectedEnd);
        }

        catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates and shows a non-cancelable progress dialog with a transparent window and the
     * progressdialog layout. A BadTokenException, thrown when the window can no longer host a
     * dialog, is ignored. The content view is set after the first show, once the dialog has built
     * its own layout, so the custom layout replaces it.
     */
    public static ProgressDialog showProgressDialog(Context c) {
        ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(c);

        try {
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

}
