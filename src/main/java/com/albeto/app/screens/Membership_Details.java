/*
 * Shows a company's membership screen. Company id, name and logo URL come from the launching
 * intent, while login status, agent and theme colors come from SharedPreferences. populateViews
 * styles the header and starts two tasks: CompanyFunctionTask fills menuItems and the member group
 * for the buttons list, and ServiceProviderTask fills thirdPartyItems for the service list. Each
 * task fills its shared list on a background thread and binds it in onPostExecute. onResume
 * re-applies the stored language, rebuilds the drawer and, for status "1", runs the agent check
 * that both tasks also fall back to on a "login" redirect; LeaveMembershipTask sends leaveMember
 * and closes the screen, and failures surface through showErrorDialog.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership_Details extends AppCompatActivity
{
    /**
     * The color fields hold strings saved under AppColorTheme; navTopColor and secondaryColor go
     * straight into Color.parseColor, so they must be valid color strings such as "#1A2B3C", since
     * the "null" default would make parseColor throw IllegalArgumentException.
     */
    String companyId,companyName,agent,logoUrl,openCartUrl,buttonColor,titleColor,dashboardColor,themeLogo,iconColor,navTopColor,toolbarColor,primaryColor,secondaryColor,tertiaryColor,quinaryColor,status;

    Context context;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler,additionalDrawerRecycler,buttonsRecycler,serviceRecycler;
    ScrollView mainScrollView;
    TextView membershipText,leaveText;
    LinearLayout membershipLayout;
    RelativeLayout thirdPartyLayout;
    ImageView hotelImage;

    LoginPage loginPage;

    /**
     * Shared between the tasks and the adapters: each task clears and refills its list in
     * doInBackground, and the adapter built in onPostExecute keeps a reference to that same list.
     */
    ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
    ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();
    ArrayList<TextItem> thirdPartyItems = new ArrayList<TextItem>();

    int transparency;
    String language;
    /**
     * Context wrapped with the chosen language; resources from it supply the localized UI strings,
     * while the tasks read the API base URL through getResources().
     */
    Context localizedContext;
    Resources resources;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_details_activity);
        context = this;

        // The launching intent must carry extras, and logo_url in particular must be present,
        // because populateViews calls logoUrl.length().
        Intent i = getIntent();
        Bundle b = i.getExtras();
        logoUrl = b.getString("logo_url");
        companyId = b.getString("company_id");
        companyName = b.getString("company_name");

        loginPage = new LoginPage();
        // status decides two things below: "1" runs the agent check on every resume, and together
        // with the staff role it hides the membership layout.
        status = loginPage.getLoginValue(context,"status");

        Log.d("status",status);

        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // A missing agent becomes the literal string "null", which
        // Check_Agent_Service_The_Third_Way treats like an empty agent; ServiceProviderTask builds
        // its URL from this field as read here.
        agent = pref.getString("agent", "null");

        SharedPreferences app_color = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = app_color.getString("primary", "null");
        secondaryColor = app_color.getString("secondary", "null");
        tertiaryColor = app_color.getString("tertiary", "null");
        quinaryColor = app_color.getString("quinary", "null");
        buttonColor = app_color.getString("button", "null");
        titleColor = app_color.getString("title","null");
        dashboardColor = app_color.getString("dashboard","null");
        navTopColor = app_color.getString("nav_top","null");
        themeLogo = app_color.getString("logo", "null");
        iconColor = app_color.getString("icon","null");
        toolbarColor = app_color.getString("toolbar","null");
        transparency = app_color.getInt("transparent",0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is wired to the toolbar, but the hamburger indicator is switched off below,
        // so the drawer is opened through the menuRight item in onOptionsItemSelected instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        // A missing language key falls back to "en"; appendLanguage and onResume read the same key
        // again, so a change made elsewhere is picked up later.
        SharedPreferences lang = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = lang.getString("language", "en");

        if(LocaleHelper.getLanguage(context).equalsIgnoreCase(language)==true)
        {

        }
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();

        // With ADJUST_PAN the window is shifted up rather than resized when the soft keyboard
        // opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mainScrollView = findViewById(R.id.mainScrollView);
        hotelImage = findViewById(R.id.img_hotel);
        buttonsRecycler = findViewById(R.id.rv_buttons);

        membershipText = findViewById(R.id.txtMembership);
        leaveText = findViewById(R.id.txtLeave);

        membershipLayout = findViewById(R.id.membershipitem_layout);
        serviceRecycler = findViewById(R.id.service_rv);

        thirdPartyLayout = findViewById(R.id.thirdparty_layout);

        // Must run after the findViewById calls and after resources is set above, since
        // populateViews writes to those views and reads localized strings; it also starts both
        // network tasks.
        populateViews();

        leaveText.setOnClickListener(new MembershipRemoveListener(this));

        membershipText.setOnClickListener(new MembershipBackClickListener(this));

        LinearLayout exitLayout = findViewById(R.id.btnExit);
        LinearLayout backLayout = findViewById(R.id.btnBack);

        backLayout.setOnClickListener(new MembershipFinishListener(this));
        exitLayout.setOnClickListener(new MembershipHomeClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Toggles the right-hand drawer from the menu button.
        int id = item.getItemId();

        if(id==R.id.menuRight)
        {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT))
                drawerLayout.closeDrawer(Gravity.RIGHT);
            else
                drawerLayout.openDrawer(Gravity.RIGHT);

            // Consumes the event; any other item falls through to the default handling below.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }
    @Override
    public void onResume()
    {
        // Language and resources are refreshed on every resume, so a language chosen on another
        // screen applies to strings read after this point.
        super.onResume();
        SharedPreferences lang = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = lang.getString("language", "en");
        if(LocaleHelper.getLanguage(context).equalsIgnoreCase(language)==true)
        {

        }
        localizedContext = LocaleHelper.updateLocale(context,language);
        resources = localizedContext.getResources();



        // The drawer is built here rather than in onCreate, so it is rebuilt with the current
        // status each time the screen returns to the foreground.
        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context,drawerRecycler,additionalDrawerRecycler,status,drawerLayout);

        if(status.equals("1"))
        {
            Check_Agent_Service_The_Third_Way();
        }
    }
    public void populateViews()
    {

        // Uses the localized resources, so the label follows the stored language rather than the
        // device default.
        leaveText.setText(resources.getString(R.string.leave));
        // The role default "null" never equals "staff", so a user with no stored role still sees
        // the layout; only a staff role combined with status "1" hides it.
        if(getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff") && status.equals("1"))
        {
            membershipLayout.setVisibility(View.GONE);
        }
        else
        {
            membershipLayout.setVisibility(View.VISIBLE);
        }
        // Hidden until CompanyFunctionTask returns a non-empty member_group, which then sets the
        // text and shows it.
        membershipText.setVisibility(View.GONE);
        // Rounded outline for the membership box: 25 px corner radius and a 3 px stroke in the
        // secondary color, matching the text colors set below.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(25.0f);
        drawable.setStroke(3, Color.parseColor(secondaryColor));
        membershipLayout.setBackgroundDrawable(drawable);
        membershipText.setTextColor(Color.parseColor(secondaryColor));
        leaveText.setTextColor(Color.parseColor(secondaryColor));
        // An empty logo URL skips Picasso and shows the placeholder directly; otherwise the image
        // is fitted and center-cropped into hotelImage, with img_placeholder while loading and
        // progress_animation if the load fails.
        if(logoUrl.length()>0)
        {
            com.squareup.picasso.RequestCreator logo = com.squareup.picasso.Picasso.with(context).load(logoUrl);
            logo.fit();

            logo.centerCrop();
            logo.placeholder(R.drawable.img_placeholder);
            logo.error(R.drawable.progress_animation);
            logo.into(hotelImage);

        }
        else
        {
            hotelImage.setImageResource(R.drawable.img_placeholder);
        }
        // Both tasks start here; each onPreExecute runs at once on the main thread and opens its
        // own progress dialog, which that task's onPostExecute dismisses.
        CompanyFunctionTask mainTask = new CompanyFunctionTask();
        mainTask.execute();
        ServiceProviderTask serviceTask = new ServiceProviderTask();
        serviceTask.execute();
    }

    public void showErrorDialog(String s)
    {
        // Used by all three tasks for I/O, JSON or server-status errors; the title is a single
        // space and MembershipCancelListener handles the OK button.
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(context);
        errorDialog.setTitle(" ");
        errorDialog.setMessage(s);
        errorDialog.setNegativeButton("OK",new MembershipCancelListener(this));
        errorDialog.show();

    }


    /**
     * Reads agent from preferences again instead of using the field, so a value stored since
     * onCreate is seen; AgentChecker runs only when the agent is neither empty nor the "null"
     * default.
     */
    private void Check_Agent_Service_The_Third_Way()
    {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = pref.getString("agent", "null");
        if(agent.equals("")==false && agent.equals("null")==false)
        {
            AgentChecker checker = new AgentChecker();
            checker.check(context);
        }
    }


    /**
     * Loads companyFunctionV3 for the company: on status OK it stores open_cart_url and
     * member_group and rebuilds menuItems, otherwise it records any redirect from the result
     * object. The flag and strings below are written in doInBackground and read in onPostExecute,
     * which AsyncTask runs afterwards on the main thread.
     */
    public class CompanyFunctionTask extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirectAction = "";
        String memberGroup = "";

        @Override
        protected String doInBackground(String... urls)
        {
            // Agent is read from preferences on each run, with "null" when missing, and sent as
            // is.
            String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

            String urlSt = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=companyFunctionV3&agent="+agent+"&company_id="+companyId;
            // Only spaces are escaped; for example a company id "12 A" becomes "12%20A", while
            // other characters pass unencoded.
            urlSt = urlSt.replace(" ","%20");
            // Appends "&lang=" plus the stored language unless it is empty or "null".
            urlSt = appendLanguage(urlSt);
            URL url;
            HttpURLConnection urlConnection = null;
            try
            {
                url = new URL(urlSt);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                // getResponseCode sends the request; for an error status getInputStream below
                // throws an IOException, which lands in the outer catch as a fetch error.
                int responseCode = urlConnection.getResponseCode();


                System.out.println("\nSending 'GET' request to URL : " + urlSt);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder resultBuilder = new StringBuilder();
                try
                {
                    // readLine drops line breaks, so the body is joined into a single string
                    // before parsing.
                    while ((inputLine = in.readLine()) != null)
                    {
                        resultBuilder.append(inputLine);
                    }
                }
                finally
                {
                    in.close();
                }

                System.out.println(" result : " + resultBuilder.toString());
                final String jsonString = resultBuilder.toString();

                try
                {
                    JSONObject jo = new JSONObject(jsonString);
                    String status = jo.getString("status");
                    if(status.equals("OK"))
                    {
                        // A missing key such as open_cart_url, member_group or menu throws
                        // JSONException and is reported as an error together with the raw body.
                        JSONObject result = jo.getJSONObject("result");
                        openCartUrl = result.getString("open_cart_url");
                        memberGroup = result.getString("member_group");
                        JSONArray option = result.getJSONArray("menu");
                        // Cleared before refilling so a repeated run does not duplicate entries.
                        menuItems.clear();
                        for(int i = 0;i<option.length();i++)
                        {
                            JSONObject job = option.getJSONObject(i);
                            String entryStatus = job.getString("status");
                            String name = job.getString("name");
                            String type = job.getString("type");

                            // Only entries whose status is "1" are kept; for example statuses "1",
                            // "0", "1" give two buttons, in server order.
                            if(entryStatus.equals("1"))
                            {
                                MenuEntry entry = new MenuEntry();
                                entry.setType(type);
                                entry.setName(name);
                                menuItems.add(entry);
                            }

                        }

                    }
                    else
                    {
                        // getString returns a nested object as its JSON text, so a result that
                        // starts with "{" is parsed again to read redirect; a plain-string result
                        // leaves redirectAction empty.
                        String errorReport = jo.getString("result");
                        if(errorReport.startsWith("{"))
                        {
                            JSONObject errorObject = jo.getJSONObject("result");
                            redirectAction = errorObject.getString("redirect");
                        }
                    }
                }
                catch (JSONException e)
                {
                    // The error text combines the parser message with the raw body, so the dialog
                    // shows what the server sent.
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage()+" \n "+jsonString;
                }

            }

            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            finally
            {
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
            }
            // The return value is unused; results travel through the task fields and the shared
            // list.
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            // createProgressDialog already shows the dialog before returning it.
            super.onPreExecute();

            // Create a progressdialog
            progressDialog = createProgressDialog(context);

            // Show progressdialog
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String dummy)
        {

            super.onPostExecute(dummy);

            progressDialog.dismiss();
            // Checked in order: an error wins over a redirect, and a non-OK reply without a
            // "login" redirect still reaches the binding branch with menuItems as they stand,
            // empty on the first run.
            if (hasError)
            {
                showErrorDialog(errorMessage);

            }
            else if(redirectAction.equals("login"))
            {
                Check_Agent_Service_The_Third_Way();
            }
            else
            {
                // The adapter wraps menuItems itself, so the list refilled in doInBackground is
                // what appears.
                buttonsRecycler.setLayoutManager(new LinearLayoutManager(context));
                MenuAdapter menuAdapter = new MenuAdapter(context,menuItems);
                buttonsRecycler.setAdapter(menuAdapter);
                // Focus is taken off the new list and the scroll view is moved to the top, so the
                // screen opens at the header rather than at the buttons.
                buttonsRecycler.clearFocus();
                // This will force scroll to top.
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);

                // An empty member_group keeps the text hidden; any other value becomes the visible
                // label.
                if(memberGroup.length()==0)
                {
                    membershipText.setVisibility(View.GONE);
                }
                else
                {
                    membershipText.setText(memberGroup);
                    membershipText.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    /**
     * Renders MenuEntry names as buttons from cv_membership_button; each row's clicks go to a
     * MembershipItemClickListener built with the entry bound to it.
     */
    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder>
    {
        Context context;
        /**
         * Reference to the enclosing activity, taken when the adapter is created.
         */
        Membership_Details details = Membership_Details.this;
        ArrayList<MenuEntry> items;

        public MenuAdapter(Context context,ArrayList<MenuEntry> items)
        {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType)
        {
            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.cv_membership_button, parent, false);


            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position)
        {
            MenuEntry item = items.get(position);
            holder.titleView.setText(item.getName());
            // A new listener is made on each bind with the entry for this position, so a recycled
            // holder never keeps the previous row's entry.
            holder.setClickListener(new MembershipItemClickListener(this,item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {

            TextView titleView;
            SelectionListener clickListener;


            public MenuViewHolder(final View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtTitle);

                // The whole row view is clickable, not only the title; onClick forwards the
                // current layout position to the listener set in onBindViewHolder.
                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener)
            {

                this.clickListener = listener;

            }
            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

    }

    /**
     * Loads serviceProvider for the company and rebuilds thirdPartyItems from the result array;
     * non-OK replies and errors are handled as in CompanyFunctionTask.
     */
    public class ServiceProviderTask extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        String redirectAction = "";

        @Override
        protected String doInBackground(String... urls)
        {
            // Unlike CompanyFunctionTask, this uses the agent field read in onCreate.
            String urlSt = getResources().getString(R.string.app_url_api_hotel)+"?form=MiscApps&action=serviceProvider&agent="+agent+"&company_id="+companyId;
            urlSt = urlSt.replace(" ","%20");
            urlSt = appendLanguage(urlSt);
            URL url;
            HttpURLConnection urlConnection = null;
            try
            {
                url = new URL(urlSt);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                int responseCode = urlConnection.getResponseCode();


                System.out.println("\nSending 'GET' request to URL : " + urlSt);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder resultBuilder = new StringBuilder();
                try
                {
                    while ((inputLine = in.readLine()) != null)
                    {
                        resultBuilder.append(inputLine);
                    }
                }
                finally
                {
                    in.close();
                }

                System.out.println(" result : " + resultBuilder.toString());
                final String jsonString = resultBuilder.toString();

                try
                {
                    JSONObject jo = new JSONObject(jsonString);
                    String status = jo.getString("status");
                    if(status.equals("OK"))
                    {
                        // Here result is an array, and every entry is kept with no status filter.
                        JSONArray result = jo.getJSONArray("result");
                        thirdPartyItems.clear();
                        for(int i = 0;i<result.length();i++)
                        {
                            JSONObject job = result.getJSONObject(i);
                            String name = job.getString("name");
                            String icon_url = job.getString("icon_url");
                            String request_url = job.getString("request_url");

                            // TextItem fields are reused: title holds the icon URL, label the name
                            // and subtitle the request URL; ThirdPartyAdapter loads the title as
                            // an image.
                            TextItem textItem = new TextItem();
                            textItem.setTitle(icon_url);
                            textItem.setLabel(name);
                            textItem.setSubtitle(request_url);
                            thirdPartyItems.add(textItem);

                        }

                    }
                    else
                    {
                        String errorReport = jo.getString("result");
                        if(errorReport.startsWith("{"))
                        {
                            JSONObject errorObject = jo.getJSONObject("result");
                            redirectAction = errorObject.getString("redirect");
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage()+" \n "+jsonString;
                }

            }

            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            finally
            {
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Create a progressdialog
            progressDialog = createProgressDialog(context);
            // Show progressdialog
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String dummy)
        {

            super.onPostExecute(dummy);

            progressDialog.dismiss();
            if (hasError)
            {
                showErrorDialog(errorMessage);

            }
            else if(redirectAction.equals("login"))
            {
                Check_Agent_Service_The_Third_Way();
            }
            else
            {
                // Reached only without an error or a login redirect; otherwise serviceRecycler
                // gets no adapter and stays empty.
                ThirdPartyAdapter adapter = new ThirdPartyAdapter(context,thirdPartyItems);
                serviceRecycler.setAdapter(adapter);
                serviceRecycler.setLayoutManager(new LinearLayoutManager(context));
            }

        }
    }
    /**
     * Renders thirdPartyItems with cardview_3rdparty_membership, showing each item's icon and
     * name; clicks go to a ThirdPartyClickListener built with the bound item.
     */
    public class ThirdPartyAdapter extends RecyclerView.Adapter<ThirdPartyAdapter.ThirdPartyViewHolder>
    {
        Context context;
        Membership_Details activity = Membership_Details.this;
        ArrayList<TextItem> items;

        public ThirdPartyAdapter(Context context,ArrayList<TextItem> items)
        {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public ThirdPartyViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType)
        {
            View itemView = LayoutInflater.from(context).
                    inflate(R.layout.cardview_3rdparty_membership, parent, false);


            return new ThirdPartyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ThirdPartyViewHolder holder, int position)
        {
            final TextItem item = items.get(position);
            // The title field carries the icon URL set in ServiceProviderTask; img_placeholder
            // shows while loading and progress_animation if loading fails.
            com.squareup.picasso.RequestCreator logo = com.squareup.picasso.Picasso.with(context).load(item.getTitle());
            logo.fit();
            logo.centerCrop();
            logo.error(R.drawable.progress_animation);
            logo.placeholder(R.drawable.img_placeholder);
            logo.into(holder.logoView);
            holder.titleView.setText(item.getLabel());
            holder.setClickListener(new ThirdPartyClickListener(this,item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ThirdPartyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            TextView titleView;
            ImageView logoView;
            SelectionListener clickListener;


            public ThirdPartyViewHolder(final View itemView)
            {
                super(itemView);
                titleView = itemView.findViewById(R.id.txtItem);
                logoView = itemView.findViewById(R.id.img_logo);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener)
            {

                this.clickListener = listener;

            }
            @Override
            public void onClick(View v) {
                clickListener.onSelected(getLayoutPosition());
            }
        }
    }
    /**
     * Sends leaveMember for the given company. A reply whose status is not OK is reported as an
     * error; any other response read without an IOException counts as success and closes this screen.
     */
    public class LeaveMembershipTask extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorMessage = "";
        /**
         * Holds the company id passed in, shadowing the activity's companyId field.
         */
        String companyId;

        public LeaveMembershipTask(String companyId)
        {
            this.companyId = companyId;

        }
        @Override
        protected String doInBackground(String... urls)
        {
            // Agent is read fresh, with "null" when missing.
            SharedPreferences pref = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = pref.getString("agent","null");

            String urlSt = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=leaveMember&agent="+agent+"&company_id="+companyId;
            urlSt = urlSt.replace(" ","%20");
            urlSt = appendLanguage(urlSt);
            URL url;
            HttpURLConnection urlConnection = null;
            try
            {
                url = new URL(urlSt);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                int responseCode = urlConnection.getResponseCode();


                System.out.println("\nSending 'GET' request to URL : " + urlSt);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));
                String inputLine;
                StringBuilder resultBuilder = new StringBuilder();
                try
                {
                    while ((inputLine = in.readLine()) != null)
                    {
                        resultBuilder.append(inputLine);
                    }
                }
                finally
                {
                    in.close();
                }

                System.out.println(" result : " + resultBuilder.toString());
                final String jsonString = resultBuilder.toString();

                try
                {
                    JSONObject jo = new JSONObject(jsonString);
                    // has() guards getString, so a JSON body without a status key skips the check
                    // instead of throwing.
                    if(jo.has("status") && !jo.getString("status").equals("OK"))
                    {
                        hasError = true;
                        // Shows the server's message when present, otherwise the whole body.
                        errorMessage = jo.optString("message", jsonString);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }

            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }
            finally
            {
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Create a progressdialog
            progressDialog = createProgressDialog(context);

            // Show progressdialog
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String dummy)
        {

            super.onPostExecute(dummy);

            progressDialog.dismiss();
            if (hasError)
            {
                showErrorDialog(errorMessage);

            }
            else
            {
                // Closing the activity returns to the previous screen.
                finish();
            }

        }
    }

    /**
     * Plain holder filled by CompanyFunctionTask; MenuAdapter displays only name, while type is
     * stored alongside it.
     */
    public class MenuEntry
    {
        String type;
        String name;

        public String getType()
        {
            return type;
        }

        public String getName()
        {
            return name;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public void setName(String name)
        {
            this.name = name;
        }
    }

    /**
     * Re-reads LanguageChoices on every call and overwrites the language field, also when called
     * from a task's background thread; for example with "fr" a URL ending "&company_id=5" becomes
     * "&company_id=5&lang=fr".
     */
    public String appendLanguage(String urlSt)
    {
        SharedPreferences lang = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = lang.getString("language", "en");

        // An empty value or the string "null" leaves the URL unchanged.
        if(language.isEmpty() || language.equalsIgnoreCase("null"))
        {

        }
        else
        {
            urlSt+="&lang="+language;
        }
        return urlSt;
    }
    /**
     * Builds a non-cancelable progress dialog with the custom progressdialog layout on a
     * transparent window and returns it already showing.
     */
    public static ProgressDialog createProgressDialog(Context mContext)
    {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try
        {
            // show() comes first because ProgressDialog builds its own content when first shown,
            // and setContentView below then replaces it; a BadTokenException, raised when the
            // context's window cannot host a dialog, is ignored and setup continues.
            dialog.show();
        }
        catch (WindowManager.BadTokenException e)
        {
        }
        // Back presses and outside taps cannot close it, so only the task's onPostExecute
        // dismisses it.
        dialog.setCancelable(false);
        // Transparent window background so only the custom layout is visible.
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }



}
