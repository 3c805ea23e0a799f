/*
 * Shows the people a voucher can be referred to as a paged, selectable list, and posts the chosen
 * customer ids to the server. onCreate reads the voucher id, the login agent and the theme
 * colours, then setupList builds the adapter and the scroll listener and starts the first
 * ReferralListTask through reloadReferrals. Each list task fetches one page in the background and
 * appends its rows on the UI thread, moving to the next page only when a full page comes back. The
 * adapter and ShareReferralTask share selectedCustomerIds: binding and tapping rows add or remove
 * ids, and the share task sends the list it is given. Either task passes a login redirect from the
 * server to checkAgentLogin.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the list state (referralItems, selectedCustomerIds and the page counters),
 * which its inner adapter and tasks read and change directly.
 */
public class VoucherReferral_More extends AppCompatActivity
{

    /**
     * Binds rows from the activity's referralItems and keeps each check mark in step with
     * selectedCustomerIds, which it also updates on every tap.
     */
    public class ReferralAdapter extends RecyclerView.Adapter<ReferralAdapter.ReferralViewHolder>
    {

        /**
         * Row holder whose checked flag mirrors the visible check icon; a tap goes to whichever
         * SelectionListener the last bind installed.
         */
        public class ReferralViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener
        {

            TextView nameText;
            ImageView checkIcon;
            SelectionListener callback;
            /**
             * Set again on every bind, because holders are recycled across positions and must not
             * keep another row's state.
             */
            boolean checked = false;

            public void setCallback(SelectionListener callback)
            {
                this.callback = callback;
            }

            @Override
            public void onClick(View v)
            {
                // Passes the holder's current layout position, not the position it was bound at,
                // so the listener reads the row shown now.
                callback.onSelected(this.getLayoutPosition());
            }

            public ReferralViewHolder(View v)
            {
                super(v);
                nameText = v.findViewById(R.id.txtName);
                checkIcon = v.findViewById(R.id.img_chosen);
                // The whole row is the click target, not only the name or the icon.
                v.setOnClickListener(this);
            }

        }

        Context context;
        /**
         * This is the activity's referralItems object itself, so rows that the list task appends
         * show up after notifyDataSetChanged without giving the adapter a new list.
         */
        ArrayList<ReferralItem> items;
        final VoucherReferral_More screen = VoucherReferral_More.this;

        public ReferralAdapter(Context context, ArrayList<ReferralItem> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final ReferralViewHolder holder, int position)
        {
            ReferralItem item = items.get(position);
            holder.nameText.setText(item.getFullName());


            if(item.isShared())
            {
                holder.checked = true;

                // Items the server marks as shared count as selected, so their ids join the list
                // that ShareReferralTask sends. This runs on every bind, so an id already in the
                // list is not added again.
                if(!selectedCustomerIds.contains(item.getCustomerId()))
                {
                    selectedCustomerIds.add(item.getCustomerId());
                }
            }
            else
            {
                // A row the server has not marked shared counts as checked only if its id is
                // already in the selection, compared without case. A choice made before the row
                // scrolled away is restored when it is bound again.
                boolean selected = false;

                for (int i = 0; i < selectedCustomerIds.size(); i++)
                {
                    if(item.getCustomerId().equalsIgnoreCase(selectedCustomerIds.get(i)))
                    {
                        selected = true;
                    }
                }

                if(selected)
                {
                    holder.checked = true;
                }
                else
                {
                    holder.checked = false;
                }

            }


            // Example: a shared row, or one whose id "12" is in the selection, shows the icon; any
            // other row has it GONE, so it takes up no space.
            if (holder.checked)
            {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else
            {
                holder.checkIcon.setVisibility(View.GONE);
            }



            // A new listener is installed on each bind and captures this holder, so a tap flips
            // the state of the row that the holder shows at that moment.
            holder.setCallback(new SelectionListener() {
                @Override
                public void onSelected(int pos) {
                    // Flip first, then apply the new state: unchecked to checked adds the id, and
                    // checked to unchecked removes it.
                    holder.checked = !holder.checked;
                    ReferralItem item = items.get(pos);
                    if (holder.checked) {
                        holder.checkIcon.setVisibility(View.VISIBLE);

                        // Appends the id to the shared selection that the share request sends.
                        selectedCustomerIds.add(item.getCustomerId());
                    } else {
                        holder.checkIcon.setVisibility(View.GONE);
                        // Removes only the first id that matches without case, then stops.
                        for (int i = 0; i < selectedCustomerIds.size(); i++) {
                            if (item.getCustomerId().equalsIgnoreCase(selectedCustomerIds.get(i))) {
                                selectedCustomerIds.remove(i);
                                break;
                            }
                        }

                        // Clearing shared stops the next bind from marking the row checked and
                        // putting its id back into the selection.
                        item.setShared(false);

                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            // One row per item in the shared list; with zero items the activity shows noItemLayout
            // instead.
            return items.size();
        }

        @Override
        public ReferralViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.cardview_voucher_referral, parent, false);
            return new ReferralViewHolder(itemView);
        }
    }

    /**
     * Posts the given selection for one voucher to the share endpoint, then reports on the UI
     * thread: a local error, a login redirect, the server's message, or a success dialog.
     */
    public class ShareReferralTask extends AsyncTask<String,String, String>
    {
        /**
         * hasError marks a network or JSON failure and errorText holds its text; shareError
         * becomes "none" after an OK status and otherwise holds the server's message.
         */
        boolean hasError = false;
        String errorText = "";
        /**
         * Stays empty unless a reply that is not OK carries a result object with a redirect field.
         */
        String redirectUrl = "";
        String voucherReceiveId = "";
        String shareMessage;
        String shareError;

        /**
         * Refers to the list passed to the constructor, not a copy, so doInBackground reads
         * whatever that list holds when it runs.
         */
        ArrayList<String> selectedIds = new ArrayList<>();

        public ShareReferralTask(String voucherReceiveId, ArrayList<String> selectedIds)
        {
            this.voucherReceiveId = voucherReceiveId;
            this.selectedIds = selectedIds;
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String additionalUrl = "";

            // Repeats customer_id[] once per id. Example: ids "7" and "9" give
            // "&customer_id[]=7&customer_id[]=9". An empty selection sends no customer_id at all.
            for (int i = 0; i < selectedIds.size(); i++)
            {
                additionalUrl += "&customer_id[]="+selectedIds.get(i);
            }

            // The body starts with "&" and only spaces are escaped, as %20; every other character
            // is sent as it is.
            String urlParameters = "&agent="+ agent +"&voucher_receive_id="+voucherReceiveId+additionalUrl;
            urlParameters = urlParameters.replace(" ","%20");

            // Content-Length is taken from the UTF-8 byte count of the body.
            byte[] postData       = urlParameters.getBytes( Charset.forName( "UTF-8" ));

            int    postDataLength = postData.length;

            // Same API base as the list request, with form and action in the query string and the
            // language appended after them.
            String orderUrl = getResources().getString(R.string.app_url_api_hotel) +  "?form=VoucherApps&action=shareReferral";

            String strURL = appendLanguageParam(orderUrl);
            URL url;
            HttpsURLConnection connection = null;
            try
            {
//                Create connection
                url = new URL(strURL);

                // The cast needs the configured base URL to be https; a plain http URL would fail
                // here with ClassCastException.
                connection = (HttpsURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Reading the response code completes the request; for an error status
                // getInputStream below throws IOException, which ends in the outer catch.
                int responseCode = connection.getResponseCode();

                System.out.println( "\nSending 'POST' request to URL : " + strURL );
                System.out.println( "Post parameters : " + urlParameters);
                System.out.println( "Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();

                while ((line = in.readLine()) != null)
                {
                    response.append(line);
                }
                in.close();

                // print result
                System.out.println("Result : " +  response.toString());
                String responseString = response.toString();

                try
                {
                    JSONObject responseJObject = new JSONObject(responseString);

                    // A missing status, message or result key throws JSONException, so the user
                    // sees a local error rather than a server message.
                    if(responseJObject.getString("status").equals("OK"))
                    {

                        shareError = "none";
                        shareMessage = responseJObject.getString("message");

                    }
                    else
                    {
                        shareError = responseJObject.getString("message");

                        String resultObject = responseJObject.getString("result");
                        // result is read as text, and only text that starts with "{" is read again
                        // as an object for its redirect field; a plain string result leaves
                        // redirectUrl empty.
                        if(resultObject.startsWith("{"))
                        {
                            redirectUrl = responseJObject.getJSONObject("result").getString("redirect");
                        }
                    }

                }
                catch (JSONException e)
                {

                    Log.e("error", "cannot fetch data 0"+e);
                    hasError = true;
                    errorText = e.getMessage()+" \n "+response.toString();
                }

            }
            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1"+e);
                hasError = true;
                errorText = e.getMessage();
            }

            // The outcome travels in the task's fields, not in the return value.
            return null;
        }



        @Override
        protected void onPreExecute()
        {
        }


        @Override
        protected void onPostExecute(String aVoid)
        {
            super.onPostExecute(aVoid);

            // Order matters: local errors first, then a login redirect, then the server's message,
            // and only then success. Example: a status other than OK with result
            // {"redirect":"login"} goes to checkAgentLogin, and its message is not shown.
            if (hasError)
            {
                showMessage(errorText);
            }
            else
            {
                if(redirectUrl.equals("login"))
                {
                    checkAgentLogin();
                }
                else
                {
                    if(!shareError.equals("none"))
                    {
                        showMessage(shareError);
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(" ");
                        builder.setMessage("Successfully shared");
                        builder.setNegativeButton("OK", null);
                        // The screen closes only after a successful share, once this message is
                        // dismissed; errors leave it open so the selection can be sent again.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }


    /**
     * Fetches one page of referral candidates for the voucher with a GET, using the activity's
     * page and itemsPerPage. On success it appends the rows and updates the paging state.
     */
    public class ReferralListTask extends AsyncTask<String,String, String>
    {
        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl = "";
        String voucherReceiveId = "";
        /**
         * Rows are gathered here off the UI thread, so the shared referralItems list changes only
         * in onPostExecute.
         */
        ArrayList<ReferralItem> loadedItems = new ArrayList<>();

        public ReferralListTask(String voucherReceiveId)
        {
            this.voucherReceiveId = voucherReceiveId;
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // All inputs go into the query string as they are, with no URL encoding, and page is
            // read at the moment the task runs.
            String orderUrl = getResources().getString(R.string.app_url_api_hotel) +  "?form=VoucherApps&action=referralList&agent="+agent+
                    "&voucher_receive_id="+voucherReceiveId+"&page="+page+"&items_per_page="+itemsPerPage;

            String strURL = appendLanguageParam(orderUrl);
            System.out.print(strURL);
            URL url;
            HttpURLConnection connection = null;
            try
            {
                url = new URL(strURL);

                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");

                int responseCode = connection.getResponseCode();

                System.out.println( "\nSending 'GET' request to URL : " + strURL );
                System.out.println( "Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuilder response = new StringBuilder();

                while ((line = in.readLine()) != null)
                {
                    response.append(line);
                }
                in.close();

                // print result
                System.out.println(response.toString());
                String responseString = response.toString();

                try
                {
                    JSONObject responseJObject = new JSONObject(responseString);

                    if(responseJObject.getString("status").equals("OK"))
                    {

                        JSONArray resultArray = responseJObject.getJSONObject("result").getJSONArray("list");

                        for (int x = 0; x < resultArray.length(); x++)
                        {
                            JSONObject itemJObject = resultArray.getJSONObject(x);

                            String customerId = itemJObject.getString("customer_id");
                            String fullName = itemJObject.getString("full_name");
                            String isShared = itemJObject.getString("is_shared");

                            boolean shared = false;
                            // Only the exact text "1" counts as shared; any other value, such as
                            // "0", leaves the row unshared.
                            if(isShared.equals("1"))
                            {
                                shared = true;
                            }

                            ReferralItem item = new ReferralItem();
                            item.setCustomerId(customerId);
                            item.setSelected(false);
                            item.setFullName(fullName);
                            item.setShared(shared);


                            // Rows are collected here and appended on the UI thread, so each page
                            // adds to what earlier pages loaded; reloadReferrals is what clears the list.
                            loadedItems.add(item);
                        }

                    }
                    else
                    {
                        String resultObject = responseJObject.getString("result");
                        if(resultObject.startsWith("{"))
                        {
                            redirectUrl = responseJObject.getJSONObject("result").getString("redirect");
                        }
                    }

                }
                catch (JSONException e)
                {

                    // The raw response is kept in the message shown to the user, next to the parse
                    // error.
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage()+response.toString();
                }

            }
            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }



        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String aVoid)
        {
            super.onPostExecute(aVoid);

            if (hasError)
            {
                showMessage(errorMessage);
            }
            else
            {
                if(redirectUrl.equals("login"))
                {
                    checkAgentLogin();
                }
                else
                {
                    // Runs on the UI thread, where the rows loaded in the background join the list,
                    // so the adapter must be told about every new row here.
                    referralItems.addAll(loadedItems);
                    adapter.notifyDataSetChanged();

                    // noItemLayout appears only when the whole list is empty, not just this page.
                    if(referralItems.size() > 0)
                    {
                        noItemLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        noItemLayout.setVisibility(View.VISIBLE);
                    }

                    // A full page moves on and a short one ends paging. Example: page 1 with 50
                    // per page expects 50 rows. If 50 are loaded, the scroll listener is reset and
                    // page becomes 2; if 30 are loaded, reachedEnd is set and page stays 1.
                    int maxItems = itemsPerPage * page ;
                    System.out.println(" PAGE " + page + " --- " +maxItems );

                    if (referralItems.size() < maxItems)
                    {
                        reachedEnd = true;
                    }
                    else
                    {
                        scrollListener.resetLoading();

                        page++;

                    }
                }


            }
        }
    }

    /**
     * Holds the data for one row; shared starts from the server's is_shared value and is cleared
     * when the user unchecks the row.
     */
    public class ReferralItem
    {

        String customerId, fullName;
        boolean selected;
        boolean shared;

        public String getCustomerId()
        {
            return customerId;
        }

        public String getFullName()
        {
            return fullName;
        }

        public boolean isShared()
        {
            return shared;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }
    }

    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler, itemRecycler;
    LinearLayout noItemLayout;
    TextView noItemMessage, shareText;
    LoginPage loginPage;
    RelativeLayout shareButton;

    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    /**
     * agent is read once in onCreate and sent by both tasks; status decides whether onResume
     * checks the agent login again.
     */
    String status, agent, language, voucherReceiveId;


    /**
     * Colour strings from the AppColorTheme preferences, defaulting to "null" when absent; any
     * passed to Color.parseColor must hold a valid colour, or parseColor throws
     * IllegalArgumentException.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
    int transparency;
    Context context;


    /**
     * Ids chosen for sharing, kept apart from referralItems so a choice lasts through row
     * recycling; the adapter adds and removes entries, compared without case.
     */
    ArrayList<String> selectedCustomerIds = new ArrayList<>();

    /**
     * The list the adapter shows; setupList and reloadReferrals clear it, and ReferralListTask
     * appends to it.
     */
    ArrayList<ReferralItem> referralItems = new ArrayList<>();
    ReferralAdapter adapter;
    LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * page is the next page to request, counting from 1 once setupList runs; itemsPerPage also
     * sets how many rows make a full page.
     */
    int page = 0, itemsPerPage = 50;
    /**
     * True while no more pages are due; reloadReferrals clears it, and a short page sets it again.
     */
    boolean reachedEnd = true;

    private Context localizedContext;
    private Resources resources;

    /**
     * Runs the AgentChecker only when an agent is stored; an empty value, or the default "null"
     * for a missing preference, skips it.
     */
    private void checkAgentLogin()
    {

        SharedPreferences agentPrefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = agentPrefs.getString("agent","null");
        if((!agent.equals(""))&&(!agent.equals("null")))
        {
            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_referralmore);

        // The starting intent must carry extras holding voucher_receive_id; an intent without
        // extras makes getExtras return null, and this line throws.
        voucherReceiveId = getIntent().getExtras().getString("voucher_receive_id");

        context = this;

        loginPage = new LoginPage();
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        SharedPreferences agentPreference = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = agentPreference.getString("agent","null");

        SharedPreferences prefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = prefs.getString("primary", "null");
        secondaryColor = prefs.getString("secondary", "null");
        tertiaryColor = prefs.getString("tertiary", "null");
        buttonColor = prefs.getString("button", "null");
        titleColor = prefs.getString("title", "null");
        dashboardColor = prefs.getString("dashboard", "null");
        navTopColor = prefs.getString("nav_top", "null");
        logoColor = prefs.getString("logo", "null");
        iconColor = prefs.getString("icon", "null");
        toolbarColor = prefs.getString("toolbar", "null");

        transparency = prefs.getInt("transparent", 0);


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));


        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);


        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.addDrawerListener(drawerToggle);    // Drawer Listener set to the Drawer toggle
        drawerToggle.syncState();
        // The toggle still listens to the drawer but shows no drawer icon; the right-hand drawer
        // opens from the menuRight item instead.
        drawerToggle.setDrawerIndicatorEnabled(false);


        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);



        applyLanguage();

        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        itemRecycler = findViewById(R.id.rv_item);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMessage = findViewById(R.id.txtMessageNoItem);
        shareButton = findViewById(R.id.btnShare);
        shareText = findViewById(R.id.txtShare);

        // Needs itemRecycler, shareButton and shareText found first, and it creates
        // scrollListener, so the load-more listener can only be set after it.
        setupList();


        scrollListener.setLoadMoreListener(new RefreshDelayedListener(VoucherReferral_More.this));

        shareButton.setOnClickListener(new VoucherMoreClickListener(VoucherReferral_More.this));


        LinearLayout layoutExit = findViewById(R.id.btnExit);
        LinearLayout layoutBack = findViewById(R.id.btnBack);

        layoutBack.setOnClickListener(new VoucherMoreCloseListener(VoucherReferral_More.this));


        layoutExit.setOnClickListener(new VoucherReferralMoreListener(VoucherReferral_More.this));

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menuRight)
        {
            // Opens or closes the right-hand drawer, depending on whether it is open now.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
            {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else
            {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }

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
        super.onResume();


        SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePreferences.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);

        // The locale and the drawer menu are rebuilt on every resume, so a language or login
        // change made on another screen shows on return.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);



        // Only when the stored status is "1" is the agent login checked again.
        if(status.equals("1"))
        {
            checkAgentLogin();
        }

     }

    /**
     * Reads the chosen language, "en" when none is stored, and keeps a context and Resources for
     * that locale in localizedContext and resources.
     */
    public void applyLanguage()
    {
        SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePreferences.getString("language", "en");


        String currentLanguage = LocaleHelper.getLanguage(context);
        currentLanguage.equalsIgnoreCase(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

    }


    /**
     * Restarts paging from page 1. The list is emptied and the adapter told before the task runs,
     * so old rows never show next to new ones; selectedCustomerIds is kept.
     */
    public void reloadReferrals()
    {
        reachedEnd = false;
        page = 1;
        referralItems.clear();
        adapter.notifyDataSetChanged();
        new ReferralListTask(voucherReceiveId).execute();

    }

    public void setupList()
    {
        applyLanguage();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Eight zero radii give square corners on all four sides.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(secondaryColor));

        shareButton.setBackground(gradientDrawable);


        shareText.setTextColor(Color.parseColor(buttonColor));


        referralItems.clear();

        page = 1;
        // page is set to 1 here as well, and reloadReferrals sets it again before the first
        // request.
        adapter = new ReferralAdapter(context, referralItems);
        layoutManager = new LinearLayoutManager(context);
        scrollListener = new EndlessScrollListener(layoutManager);


        itemRecycler.setLayoutManager(layoutManager);
        itemRecycler.setAdapter(adapter);
        // The scroll listener is attached once and shares layoutManager with the RecyclerView.
        itemRecycler.addOnScrollListener(scrollListener);

        reloadReferrals();
    }



    /**
     * Example: "...&action=referralList" with language "en" becomes
     * "...&action=referralList&lang=en"; an empty value or "null" leaves the URL unchanged. It
     * also refreshes the language field and is called from both tasks' background threads.
     */
    public String appendLanguageParam(String strURL)
    {
        SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePreferences.getString("language", "en");


        if((!language.isEmpty()) && (!language.equalsIgnoreCase("null")))
        {
            strURL =  strURL + "&lang="+language;
        }

        return strURL;
    }

    /**
     * Shows an alert with a single button; what OK does is handled by VoucherMoreCancelListener.
     */
    public void showMessage(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new VoucherMoreCancelListener(VoucherReferral_More.this));
        builder.show();
    }

}
