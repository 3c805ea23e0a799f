/*
 * Shows the agent's referral-programme companies in a list with letter fast-scrolling, and a
 * bottom sheet of companies the agent can still join. Each onResume clears the shared lists,
 * rebuilds the adapters on those same lists and starts two background fetches. Each fetch stores
 * the raw JSON body in a field and then, on the UI thread, calls a parse method that refills a
 * list, sorts it by name and notifies its adapter. The join and leave tasks post to the server
 * and, unless it redirects to login, start both fetches again. The viewFilter field chooses which
 * of the agent's companies the first fetch requests. A successful join switches it to the pending
 * view. Colours, agent id and language all come from shared preferences.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Referral_List extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate. Dialogs, adapters and preference reads all use it.
     */
    Context context;
    LoginPage loginPage;
    /**
     * Login status read once in onCreate. A value of "1" makes every onResume run the agent login
     * check.
     */
    String loginStatus;
    /**
     * Read in onCreate and written again by the join and leave tasks from their background
     * threads, just before they build the request URL.
     */
    String agentId;
    /**
     * Theme colours are kept as the strings stored in the AppColorTheme preferences and are turned
     * into colours with Color.parseColor where they are applied.
     */
    String primaryColor, secondaryColor, tertiaryColor, logoColor, toolbarColor, titleColor, dashboardColor, navTopColor, buttonColor, iconColor;
    DrawerLayout drawerLayout;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    IndexFastScrollRecyclerView groupRecycler;
    ArrayList<KeyValue> referralEntries = new ArrayList<>();
    String languageCode;
    /**
     * Context and resources for the language chosen in the app. Every user-visible string here is
     * read through localizedResources, so labels follow that choice rather than the device locale.
     * Both are refreshed in onCreate and onResume.
     */
    Context localizedContext;
    Resources localizedResources;
    RelativeLayout mainFragment;
    /**
     * The same list instance is handed to groupAdapter in resetViews. parseGroups therefore
     * refills it in place and only needs to notify the adapter. Assigning a new list here would
     * leave the adapter showing the old one.
     */
    ArrayList<CompanyItem> groups = new ArrayList<>();
    /**
     * Raw response body written by FetchApprovedCompaniesTask on its background thread and read by
     * parseGroups in that task's onPostExecute.
     */
    String groupsJson = "";
    int transparency;
    RecyclerView availableRecycler;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;
    /**
     * Raw response body written by FetchAvailableCompaniesTask in the background and validated
     * there as JSON before parseAvailableCompanies reads it on the UI thread.
     */
    String companiesJson = "";
    /**
     * Backing list of availableAdapter. It is shared by instance in the same way as groups.
     */
    ArrayList<ReferralItem> availableCompanies = new ArrayList<>();
    /**
     * Backing list of the autocomplete adapter. It receives every listed company name, whatever
     * the current search text is.
     */
    ArrayList<String> companyNames = new ArrayList<>();
    ArrayAdapter<String> searchAdapter;
    AvailableCompanyAdapter availableAdapter;
    /**
     * Sent as the view parameter of the approved-companies request. It starts as "approve" and
     * JoinCompanyTask switches it to "pending" after a successful join. resetViews labels the
     * toggle button from it, and parseGroups applies an extra exclusion when it is "pending".
     */
    String viewFilter = "approve";
    Button addCompanyButton, pendingButton, exitButton;
    ImageView searchIcon;
    AutoCompleteTextView searchInput;
    LinearLayout noItemLayout;
    TextView noItemText;
    GroupListAdapter groupAdapter;

    /**
     * Runs AgentChecker only when an agent id is stored, meaning it is neither empty nor the
     * "null" default returned when the key is absent. It is called on resume when logged in, and
     * whenever a response redirects to "login".
     */
    private void checkAgentLogin(){
        SharedPreferences sp = this.getSharedPreferences("LoginItemUser",MODE_PRIVATE);
        String agent = sp.getString("agent","null");
        if (!agent.equals("") && !agent.equals("null")) {
            AgentChecker loginAgentCheck = new AgentChecker();
            loginAgentCheck.check(context);
        }
    }

    /**
     * Rebuilds groups from groupsJson, keeping items whose name contains cari as a case-sensitive
     * substring. For example, "Alp" keeps "Alpha Hotel" but "alp" does not. It then sorts the
     * list, refreshes the adapter, shows any error or login redirect, and toggles the empty-state
     * view.
     */
    public void parseGroups(String cari) {
        String status = "";
        String message = "";
        boolean failed = false;
        try {
            JSONObject reader_1 = new JSONObject(groupsJson);
            status = reader_1.getString("status");
            if (status.equals("OK")) {
                JSONArray result = reader_1.getJSONArray("result");

                // The list is cleared only on an OK response. On any other status it keeps its
                // previous contents. If the JSON breaks partway through the loop, the items parsed
                // before the failure stay in the list and are still sorted and shown.
                groups.clear();
                for(int i=0;i<result.length();i++){
                    JSONObject jsonobject = result.getJSONObject(i);

                    String companyId = jsonobject.getString("company_id");
                    String name = jsonobject.getString("name");
                    String logo = jsonobject.getString("logo_url");
                    String city = jsonobject.getString("city");
                    String state = jsonobject.getString("state");
                    String staffGroup = jsonobject.getString("staff_group");
                    String dateJoin = jsonobject.getString("date_join");
                    String status_join = jsonobject.getString("status");
                    String referralCode = jsonobject.getString("referral_code");
                    String joined_temp = jsonobject.getString("is_joined");
                    String allow_leave_temp = jsonobject.getString("allow_leave");

                    // The server sends these flags as strings. Only "1" maps to true, and any
                    // other value maps to false.
                    boolean joined = joined_temp.equals("1");
                    boolean allow_leave = allow_leave_temp.equals("1");

                    CompanyItem item = new CompanyItem();
                    item.setCompanyId(companyId);
                    item.setLogoUrl(logo);
                    item.setName(name);
                    item.setJoined(joined);
                    item.setState(state);
                    item.setCity(city);
                    item.setStaffGroup(staffGroup);
                    item.setDateJoin(dateJoin);
                    item.setStatus(status_join);
                    item.setReferralCode(referralCode);
                    item.setAllowLeave(allow_leave);

                    // In the "approve" view every company is kept. In the "pending" view, company
                    // id "22" is left out.
                    if(!viewFilter.equals("pending") || (viewFilter.equals("pending") && !companyId.equals("22"))) {
                        if (cari.equals("")) {
                            groups.add(item);
                        } else {
                            if (name.contains(cari)) {
                                groups.add(item);
                            }
                        }
                    }
                }
            }else{
                message = "";
                // The result value may be plain text or an object. getString returns an object's
                // JSON text, which begins with "{", so getJSONObject is attempted only when a
                // redirect object can be present.
                if(reader_1.getString("result").startsWith("{") ) {
                    JSONObject err = reader_1.getJSONObject("result");
                    message = err.getString("redirect");
                }
            }

        } catch (JSONException e) {
            failed = true;
            // The raw body is appended so the error dialog shows what the server actually
            // returned.
            message = e.getMessage()+" \n "+groupsJson;
            e.printStackTrace();
        }

        // Sorting uses ReferralNameComparator with a US-locale Collator. Sorting runs before the
        // notify call so the adapter redraws in sorted order.
        Collator currentCollator = Collator.getInstance(Locale.US);
        if( !groups.isEmpty() ) {
            // sort the list using currentCollator
            Collections.sort(groups, new ReferralNameComparator(this,currentCollator));
        }
        groupAdapter.notifyDataSetChanged();

        // A parse failure shows the error dialog and skips the login check. The redirect is acted
        // on only when parsing succeeded and the redirect value is exactly "login".
        if (failed) {
            showErrorDialog(message);
        }else{
            if(message.equals("login")){
                checkAgentLogin();
            }
        }

        // An empty list, whether from no data, a non-OK status or a search with no match, swaps
        // the recycler for the no-result layout.
        if(groups.size()==0){
            noItemLayout.setVisibility(View.VISIBLE);
            groupRecycler.setVisibility(View.GONE);
        }else{
            noItemLayout.setVisibility(View.GONE);
            groupRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds availableCompanies and companyNames from companiesJson. Company id "22" is always
     * excluded. A non-OK status leaves both lists unchanged. A JSON error is only logged, with no
     * dialog.
     */
    public void parseAvailableCompanies(String cari) {
        String status = "";
        try {
            JSONObject reader_1 = new JSONObject(companiesJson);
            status = reader_1.getString("status");
            if (status.equals("OK")) {
                JSONArray result = reader_1.getJSONArray("result");
                companyNames.clear();
                availableCompanies.clear();
                for(int i=0;i<result.length();i++){
                    JSONObject jsonobject = result.getJSONObject(i);

                    String companyId = jsonobject.getString("company_id");
                    String name = jsonobject.getString("name");
                    String logo = jsonobject.getString("logo_url");
                    String city = jsonobject.getString("city");
                    String state = jsonobject.getString("state");
                    String staffGroup = jsonobject.getString("staff_group");
                    String dateJoin = jsonobject.getString("date_join");
                    String status_join = jsonobject.getString("status");
                    String referralCode = jsonobject.getString("referral_code");
                    String joined_temp = jsonobject.getString("is_joined");

                    boolean joined = joined_temp.equals("1");

                    if(!companyId.equals("22")) {
                        // An item is kept when cari is empty or contains its whole name. With cari
                        // "Alpha Beta", both "Alpha" and "Alpha Beta" are kept.
                        if (cari.equals("") || cari.contains(name)) {
                            ReferralItem item = new ReferralItem();
                            item.setCompanyId(companyId);
                            item.setLogoUrl(logo);
                            item.setName(name);
                            item.setJoined(joined);
                            item.setState(state);
                            item.setCity(city);
                            item.setStaffGroup(staffGroup);
                            item.setDateJoin(dateJoin);
                            item.setStatus(status_join);
                            item.setReferralCode(referralCode);

                            availableCompanies.add(item);
                        }
                        // Every listed name goes to the autocomplete list, including names the
                        // cari filter dropped from the sheet, so suggestions always cover all
                        // remaining companies.
                        companyNames.add(name);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collator currentCollator = Collator.getInstance(Locale.US);
        if( !availableCompanies.isEmpty() ) {
            // sort the list using currentCollator
            Collections.sort(availableCompanies, new NameComparator(this,currentCollator));
        }
        // Both adapters are notified, because companyNames backs the autocomplete adapter and
        // availableCompanies backs the sheet.
        availableAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Reads preferences, styles the toolbar, binds views and attaches listeners. No data is loaded
     * here. resetViews in onResume, which the lifecycle always runs after onCreate, fills the
     * lists using the views bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_list_activity);

        context = this;

        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context,"status");

        Log.d("status",loginStatus);

        SharedPreferences sp = this.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
        // The default "null" is the same sentinel that checkAgentLogin treats as "no agent".
        agentId = sp.getString("agent","null");

        SharedPreferences sp_color = this.getSharedPreferences("AppColorTheme",Context.MODE_PRIVATE);
        primaryColor = sp_color.getString("primary","null");
        secondaryColor = sp_color.getString("secondary", "null");
        tertiaryColor = sp_color.getString("tertiary", "null");
        buttonColor = sp_color.getString("button", "null");
        titleColor = sp_color.getString("title", "null");
        dashboardColor = sp_color.getString("dashboard","null");
        navTopColor = sp_color.getString("nav_top","null");
        logoColor = sp_color.getString("logo","null");
        iconColor = sp_color.getString("icon","null");
        toolbarColor = sp_color.getString("toolbar","null");
        transparency = sp_color.getInt("transparent",0);


        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the stored nav_top colour string, which must be in a form
        // Color.parseColor accepts.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle keeps the drawer and toolbar in sync, but its hamburger indicator is turned
        // off. The drawer is opened from the right-hand menu item instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

        SharedPreferences languageShare = getSharedPreferences( "LanguageChoices",
                Context.MODE_PRIVATE);
        languageCode = languageShare.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        // updateLocale returns a context whose resources use the chosen language code, which
        // defaults to "en" when none is stored.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();

        // With ADJUST_PAN, the window slides up under the soft keyboard instead of resizing, so
        // the focused search field stays in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mainFragment = findViewById(R.id.main_fragment);
        groupRecycler = findViewById(R.id.rv_group);
        searchInput = findViewById(R.id.autocomplete_company);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemText = findViewById(R.id.txtMessageNoItem);
        searchIcon = findViewById(R.id.img_search);
        addCompanyButton = findViewById(R.id.btnAddCompany);
        pendingButton = findViewById(R.id.btnPending);
        bottomSheetView = findViewById(R.id.bottom_sheet_company);
        availableRecycler = findViewById(R.id.rv_available_company);
        exitButton = findViewById(R.id.exitBtnBottomSheet);

        // The behaviour object controls the company bottom sheet. JoinCompanyTask collapses the
        // sheet through it after a successful join.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setBottomSheetCallback(new ReferralSheetCallback(this));

        searchInput.setOnItemClickListener(new ReferralSearchItemListener(this));

        searchIcon.setOnClickListener(new ReferralListClearListener(this));

        addCompanyButton.setOnClickListener(new ReferralClearListener(this));

        exitButton.setOnClickListener(new ReferralListTabClickListener(this));

        pendingButton.setOnClickListener(new ReferralToggleListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        //noinspection SimplifiableIfStatement
        if (item.getItemId() == R.id.menuRight) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }else {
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
     * Runs on every return to the screen. It re-reads the language so a change made elsewhere
     * applies, rebuilds the drawer menu, runs the agent check when logged in, and then reloads all
     * list data through resetViews.
     */
    @Override
    public void onResume(){
        super.onResume();

        SharedPreferences languageShare = getSharedPreferences( "LanguageChoices",
                Context.MODE_PRIVATE);
        languageCode = languageShare.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        localizedResources = localizedContext.getResources();

        DrawerMenuController drawerMenu = new DrawerMenuController();
        drawerMenu.init(context,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);

        if(loginStatus.equals("1")){
            checkAgentLogin();
        }

        resetViews();
    }

    /**
     * Resets labels and button styles, empties the three shared lists, builds new adapters over
     * those same lists, re-attaches the swipe helper and starts both fetches. Because onResume
     * calls it, every resume reloads from the server.
     */
    public void resetViews(){
        noItemText.setText(localizedResources.getString(R.string.no_result));
        addCompanyButton.setText(localizedResources.getString(R.string.search_company));
        pendingButton.setText(localizedResources.getString(R.string.view_pending));

        // The lists are emptied before the adapters are rebuilt, so nothing stale shows while the
        // fetches run.
        companyNames.clear();
        availableCompanies.clear();
        groups.clear();

        GradientDrawable drawablePending = new GradientDrawable();
        drawablePending.setShape(GradientDrawable.RECTANGLE);
        // The eight radii are x/y pairs for the four corners, and all zero gives square corners.
        // With a 2-pixel stroke and no fill colour set, the button shows an outline in the
        // secondary colour.
        drawablePending.setCornerRadii(new float[] { 0, 0, 0, 0, 0,0, 0,0 });
        drawablePending.setStroke(2, Color.parseColor(secondaryColor));
        pendingButton.setBackgroundDrawable(drawablePending);
        pendingButton.setTextColor(Color.parseColor(secondaryColor));
        // The label names the other view. In "approve" it offers to view pending companies, and in
        // any other state it offers to view approved ones.
        if(viewFilter.equals("approve")){
            pendingButton.setText(localizedResources.getString(R.string.view_pending));
        }else{
            pendingButton.setText(localizedResources.getString(R.string.view_approved));
        }

        GradientDrawable drawableAdd = new GradientDrawable();
        drawableAdd.setShape(GradientDrawable.RECTANGLE);
        drawableAdd.setCornerRadii(new float[] { 0, 0, 0, 0, 0,0, 0,0 });
        drawableAdd.setStroke(2, Color.parseColor(secondaryColor));
        addCompanyButton.setBackgroundDrawable(drawableAdd);
        addCompanyButton.setTextColor(Color.parseColor(secondaryColor));
        // This overrides the search_company label set at the top of this method, so the button
        // ends up showing apply_as_agent.
        addCompanyButton.setText(localizedResources.getString(R.string.apply_as_agent));

        // The empty-state view stays hidden until parseGroups knows whether any companies came
        // back.
        noItemLayout.setVisibility(View.GONE);
        searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, companyNames);
        availableAdapter = new AvailableCompanyAdapter(context,availableCompanies);

        searchInput.setThreshold(1);//will start working from first character
        searchInput.setAdapter(searchAdapter );//setting the adapter data into the AutoCompleteTextView
        searchInput.setTextColor(Color.DKGRAY);
        // A new adapter is created on each reset, but it wraps the same groups list that
        // parseGroups fills.
        groupAdapter = new Referral_List.GroupListAdapter(context,groups);
        groupRecycler.setLayoutManager(new LinearLayoutManager(context));
        groupRecycler.setAdapter(groupAdapter);
        availableRecycler.setLayoutManager(new LinearLayoutManager(context));
        availableRecycler.setAdapter(availableAdapter);
        attachSwipeHelper();


        // Both onPreExecute calls run at once on the UI thread, so two progress dialogs open. On
        // AsyncTask's default serial executor the two background fetches run one after the other,
        // and each dismisses its own dialog.
        FetchApprovedCompaniesTask fetchLatest = new FetchApprovedCompaniesTask();
        fetchLatest.execute();

        FetchAvailableCompaniesTask fetchAvailable = new FetchAvailableCompaniesTask();
        fetchAvailable.execute();
    }

    /**
     * Shows the message with a blank title and an OK button whose handler receives the activity.
     */
    public void showErrorDialog(String message){
        final AlertDialog.Builder dialogbox = new AlertDialog.Builder(Referral_List.this.context);
        dialogbox.setTitle(" ");
        dialogbox.setMessage(message);
        dialogbox.setNegativeButton("OK",new CancelDialogClickListener3(this));
        dialogbox.show();
    }

    /**
     * Appends "&lang=<code>" to the URL, so the URL must already have a query string. For example,
     * "...&view=remain" becomes "...&view=remain&lang=en". The parameter is omitted when the
     * stored code is empty or "null" in any case. The method also updates the languageCode field,
     * and the tasks call it from background threads.
     */
    public String appendLanguageParam(String targetUrl){
        String url;
        SharedPreferences languageShare = getSharedPreferences( "LanguageChoices",
                Context.MODE_PRIVATE);
        languageCode = languageShare.getString("language", "en");

        if(languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")){
            url = targetUrl;
        }else{
            url = targetUrl+"&lang="+languageCode;
        }
        return url;
    }

    /**
     * Builds a non-cancelable dialog with a transparent window that shows only the progressdialog
     * layout. show() runs before setContentView, so the custom layout replaces the content the
     * dialog installs when first shown. A BadTokenException, raised when the activity window is
     * not available, is swallowed. The tasks call show() again after this method returns.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;

    }

    /**
     * Holds the helper currently attached to groupRecycler, so it can be detached before a new one
     * is attached. Without this, each resume would stack another swipe handler on the same list.
     */
    private ItemTouchHelper swipeHelper;

    /**
     * Detaches the previous helper by attaching it to null, then attaches a new
     * ReferralSwipeCallback-driven helper to groupRecycler and remembers it.
     */
    private void attachSwipeHelper(){
        ReferralSwipeCallback swipeTouchHelperCallback = new ReferralSwipeCallback(this,this);

        if (swipeHelper != null) {
            swipeHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(groupRecycler);
        swipeHelper = itemTouchHelper;
    }

    /**
     * Binds the agent's companies to cards and supplies first-letter sections for the fast-scroll
     * bar. The list comes from the constructor, is the activity's groups instance, and replaces
     * the empty list from the field initializer.
     */
    public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> implements SectionIndexer {

        Context context;
        Referral_List referralList = Referral_List.this;
        ArrayList<Referral_List.CompanyItem> groups = new ArrayList<>();
        /**
         * Filled by getSections with the index of the first item for each letter.
         * getPositionForSection reads whatever the last getSections call stored.
         */
        private ArrayList<Integer> mSectionPositions;

        public GroupListAdapter(Context context, ArrayList<Referral_List.CompanyItem> groups) {
            this.context = context;
            this.groups = groups;
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText, typeText, placeText;
            ImageView imageView;
            /**
             * Set on every bind. onClick reports the holder's current layout position to it.
             */
            SelectionListener clickListener;

            public GroupViewHolder(View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.txtHotelName);
                typeText = itemView.findViewById(R.id.txtType);
                placeText = itemView.findViewById(R.id.txtPlace);
                imageView = itemView.findViewById(R.id.img_hotel);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_group_list, parent, false);
            return new GroupViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type. RecyclerView then never
            // reuses a holder built for one position at another, and each row is inflated for its
            // own position.
            return position;
        }

        @Override
        public void onBindViewHolder(GroupViewHolder holder, int position) {
            CompanyItem item = groups.get(position);

            holder.nameText.setText(item.getName());
            holder.typeText.setText(item.getStaffGroup());

            String joinDate = item.getDateJoin();

            // Only the part before the first space is parsed, as yyyy-MM-dd. It is shown as day,
            // full month name and year.
            String[] array = joinDate.split(" ");
            Date newDate = null;
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                newDate = format.parse(array[0]);
                format = new SimpleDateFormat("dd MMMM yyyy",Locale.US);
                String date = format.format(newDate);

                // A status of "1" together with the joined flag reads as a membership date
                // ("since"). Any other combination reads as an application date ("applied on").
                if (item.getStatus().equals("1") && item.isJoined() ) {
                    holder.placeText.setText(localizedResources.getString(R.string.since)+" "+date);
                }else{
                    holder.placeText.setText(localizedResources.getString(R.string.applied_on)+" "+date);
                }

            } catch (ParseException e ) {
                // Date format is illegal
                e.printStackTrace();
            }

            // Picasso fits and centre-crops the logo into the image view. It shows the placeholder
            // while loading and the error drawable if the load fails.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getLogoUrl());
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(holder.imageView);



            // A fresh listener is bound to this row's item on each bind, so a click acts on the
            // item shown rather than on a stale position.
            holder.setClickListener(new ReferralItemClickListener2(this,item));
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Removes from the shared list, which is also the activity's groups list, and animates
         * only that row away instead of redrawing everything.
         */
        public void removeItem(int position){
            groups.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * SectionIndexer is used to show alphabet with IndexFastScrollRecyclerView
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            for (int i = 0, size = groups.size(); i < size; i++) {
                String section = String.valueOf(groups.get(i).getName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // The index must be lower than the number of sections returned by the latest
            // getSections call, because that call rebuilt this list.
            return mSectionPositions.get(sectionIndex);
        }
    }

    /**
     * One joined or pending company as parsed by parseGroups. Items are created through the outer
     * activity, since this is an inner class.
     */
    public class CompanyItem {
        String companyId;
        String name;
        String logoUrl;
        String dateJoin;
        boolean joined;
        String state;
        String city;
        String staffGroup;
        String status;
        String referralCode;
        boolean allowLeave;

        public String getCompanyId() {
            return companyId;
        }

        public String getStatus() {
            return status;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setDateJoin(String dateJoin) {
            this.dateJoin = dateJoin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        public String getDateJoin() {
            return dateJoin;
        }

        public String getLogoUrl()
        {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl){
            this.logoUrl = logoUrl;
        }

        public String getStaffGroup() {
            return staffGroup;
        }

        public void setStaffGroup(String staffGroup) {
            this.staffGroup = staffGroup;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAllowLeave(boolean allowLeave) {
            this.allowLeave = allowLeave;
        }

        public boolean isAllowLeave() {
            return allowLeave;
        }
    }

    /**
     * One company the agent may still join, as parsed by parseAvailableCompanies. getCompanyName
     * and getId return the same fields as getName and getCompanyId.
     */
    public class ReferralItem {
        String companyId;
        String name;
        String logoUrl;
        String dateJoin;
        boolean joined;
        String state;
        String city;
        String staffGroup;
        String status;
        String referralCode;

        public String getCompanyId() {
            return companyId;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReferralCode(String referralCode) {
            this.referralCode = referralCode;
        }

        public void setStaffGroup(String staffGroup) {
            this.staffGroup = staffGroup;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }

        public String getLogoUrl()
        {
            return logoUrl;
        }

        public String getName() {
            return name;
        }

        public void setDateJoin(String dateJoin) {
            this.dateJoin = dateJoin;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCompanyName() {
            return name;
        }

        public String getId() {
            return companyId;
        }
    }

    /**
     * Binds the companies in the bottom sheet and gives each card a listener tied to its item. Its
     * section indexing works the same way as in GroupListAdapter.
     */
    public class AvailableCompanyAdapter extends RecyclerView.Adapter<AvailableCompanyAdapter.AvailableCompanyViewHolder> implements SectionIndexer {

        Context context;
        Referral_List activity = Referral_List.this;
        ArrayList<ReferralItem> companies = new ArrayList<>();
        private ArrayList<Integer> mSectionPositions;

        public AvailableCompanyAdapter(Context context, ArrayList<ReferralItem> companies) {
            this.context = context;
            this.companies = companies;
        }

        public class AvailableCompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameText, statusText;
            ImageView imageView;
            SelectionListener clickListener;

            public AvailableCompanyViewHolder(View itemView) {
                super(itemView);

                nameText = itemView.findViewById(R.id.txtHotelName);
                statusText = itemView.findViewById(R.id.txtStatus);
                imageView = itemView.findViewById(R.id.img_hotel);

                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                clickListener.onSelected(getLayoutPosition());
            }
        }

        @Override
        public AvailableCompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_available_company, parent, false);
            return new AvailableCompanyViewHolder(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            // As in GroupListAdapter, each position is its own view type, so holders are never
            // shared between positions.
            return position;
        }

        @Override
        public void onBindViewHolder(AvailableCompanyViewHolder holder, int position) {
            ReferralItem item = companies.get(position);

            holder.nameText.setText(item.getName());

            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(item.getLogoUrl());
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.error(R.drawable.progress_animation);
            request.into(holder.imageView);

            // The status line tells a company the agent has already joined apart from one the
            // agent can still apply to.
            if (item.isJoined() ) {
               holder.statusText.setText(localizedResources.getString(R.string.already_referral));
            }else{
                holder.statusText.setText(localizedResources.getString(R.string.apply_as_referral));
            }

            // The listener receives this adapter and the bound item, so a tap acts on the company
            // shown in this row.
            holder.setClickListener(new ReferralOptionSelectionListener(this,item));
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }

        /**
         * SectionIndexer is used to show alphabet with IndexFastScrollRecyclerView
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);
            // Sections are the distinct upper-cased first letters in list order. mSectionPositions
            // records where each letter first appears.
            for (int i = 0, size = companies.size(); i < size; i++) {
                String section = String.valueOf(companies.get(i).getName().charAt(0)).toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(i);
                }
            }
            return sections.toArray(new String[0]);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return mSectionPositions.get(sectionIndex);
        }
    }

    /**
     * Fetches, with GET and view=remain, the companies the agent can still join. The background
     * step stores the body in companiesJson and checks only that it parses as a JSON object.
     * Building the list is left to the UI thread in onPostExecute.
     */
    public class FetchAvailableCompaniesTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... space) {

            SharedPreferences sp = Referral_List.this.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agent = sp.getString("agent","null");

            String url_temp;

            // The agent id comes from preferences at request time and is "null" when none is
            // stored. Spaces are the only characters escaped, as %20.
            url_temp = Referral_List.this.getResources().getString(R.string.app_url_api_hotel)+"?form=ReferralProgrammeApps&action=companyList&agent="+agent+"&view="+"remain";
            url_temp = url_temp.replace(" ","%20");

            url_temp = appendLanguageParam(url_temp);

            try {
                URL url = new URL(url_temp);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");

                // getResponseCode sends the request. For an error status, getInputStream throws
                // IOException, so such responses land in the IOException branch with failed set.
                int responseCode = httpURLConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url_temp);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so the stored body is the response lines joined with
                // nothing between them.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();

                companiesJson = result;

                try {
                    // only checks that the response is valid JSON
                    new JSONObject(companiesJson);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparseable body marks the task failed. onPostExecute then shows the
                    // exception text followed by the raw body instead of parsing.
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+result;
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            // Results travel through fields rather than the return value, so onPostExecute ignores
            // its argument.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Referral_List.this.context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                System.out.println(" afkjskjdfskjfhs "+availableCompanies.size());
                // The current search text is reapplied, so the sheet stays filtered to what is
                // typed after a refresh. Both branches pass the same string.
                String cari = searchInput.getText().toString();
                if (cari.equals("")) {
                    parseAvailableCompanies("");
                } else {
                    parseAvailableCompanies(cari);
                }
            }
        }
    }

    /**
     * Posts a leave request for one company. company_id goes in the form body and the agent id
     * goes in the query. On a non-OK status it records the message and any redirect. onPostExecute
     * then shows an error, runs the login check on a "login" redirect, or otherwise refetches both
     * lists.
     */
    public class LeaveCompanyTask extends AsyncTask<String, String, String> {

        String companyId = "";
        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String message = "";
        String directUrl = "";

        public LeaveCompanyTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... space) {

            SharedPreferences sp = Referral_List.this.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            // The agent id is re-read at request time, and the shared activity field is updated
            // from this background thread.
            agentId = sp.getString("agent","null");

            String urlParameters = "";
            String url_temp = Referral_List.this.getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=leave&dev=1&agent="+agentId;
            urlParameters = "&company_id=" + companyId;

            urlParameters = urlParameters.replace(" ","%20");
            // The Content-Length header is set from the UTF-8 byte count of the body.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String request = appendLanguageParam(url_temp);
            URL url;

            try {
                url = new URL(request);
                // The base URL has to be https here, because the connection is cast to
                // HttpsURLConnection.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String result = response.toString();

                try {
                    JSONObject reader_1 = new JSONObject(result);
                    String status = reader_1.getString("status");


                    // On OK, message and directUrl stay empty, so onPostExecute goes straight to
                    // refetching.
                    if(status.equals("OK")){

                    }else{
                        message = reader_1.getString("message");
                        // As in parseGroups, the redirect object is read only when result is an
                        // object rather than plain text.
                        if(reader_1.getString("result").startsWith("{") ) {
                            JSONObject err = reader_1.getJSONObject("result");
                            directUrl = err.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+result;
                }



            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Referral_List.this.context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            }else{
                if(directUrl.equals("login")){
                    checkAgentLogin();
                }else{
                    FetchAvailableCompaniesTask fetchLatest = new FetchAvailableCompaniesTask();
                    fetchLatest.execute();

                    FetchApprovedCompaniesTask fetchLatest2 = new FetchApprovedCompaniesTask();
                    fetchLatest2.execute();
                }

            }
        }
    }

    /**
     * Posts a join request for one company in the same form as LeaveCompanyTask. On success it
     * collapses the sheet and switches to the pending view. Some server messages are answered with
     * a toast instead.
     */
    public class JoinCompanyTask extends AsyncTask<String, String, String> {

        String companyId = "";
        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String message = "";
        String directUrl = "";

        public JoinCompanyTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... space) {

            SharedPreferences sp = Referral_List.this.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            agentId = sp.getString("agent","null");

            String urlParameters = "";
            String url_temp = Referral_List.this.getResources().getString(R.string.app_url_api_hotel) + "?form=ReferralProgrammeApps&action=join&dev=1&agent="+agentId;
            urlParameters = "&company_id=" + companyId;

            urlParameters = urlParameters.replace(" ","%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String request = appendLanguageParam(url_temp);
            URL url;

            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty( "charset", "utf-8");
                conn.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("Result : " + response.toString());
                String result = response.toString();

                try {
                    JSONObject reader_1 = new JSONObject(result);
                    String status = reader_1.getString("status");


                    if(status.equals("OK")){

                    }else{
                        message = reader_1.getString("message");
                        if(reader_1.getString("result").startsWith("{") ) {
                            JSONObject err = reader_1.getJSONObject("result");
                            directUrl = err.getString("redirect");
                        }
                    }

                } catch (JSONException e) {
                    Log.e("error","cannot fetch data 0"+e);
                    failed = true;
                    errorMessage = e.getMessage()+" \n "+result;
                }



            } catch (IOException e) {
                Log.e("error","cannot fetch data 1"+e);
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Referral_List.this.context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            }else{
                if(directUrl.equals("login")){
                    checkAgentLogin();
                }else{
                    // Results are chosen by message. An empty message, which means an OK response,
                    // resets the search, collapses the sheet, switches to pending and refetches.
                    // The exact already-applied text refetches without changing the view. Any
                    // other non-empty message only shows the localized already-a-member toast. The
                    // comparison is exact and case-sensitive.
                    if (!message.equals("") && !message.equals("Sorry, you're already apply to join referral programme of this merchant") ) {
                        Toast toast = Toast.makeText(getApplicationContext(), localizedResources.getString(R.string.you_already_a_member_for_this_company), Toast.LENGTH_LONG);
                        toast.show();
                    }else{
                        if(message.equals("")) {
                            searchInput.setText("");
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            // viewFilter is set before FetchApprovedCompaniesTask starts, so that
                            // request asks for view=pending.
                            viewFilter = "pending";
                            pendingButton.setText(localizedResources.getString(R.string.view_approved));
                        }

                        FetchAvailableCompaniesTask fetchLatest = new FetchAvailableCompaniesTask();
                        fetchLatest.execute();

                        FetchApprovedCompaniesTask fetchLatest2 = new FetchApprovedCompaniesTask();
                        fetchLatest2.execute();
                    }
                }
            }
        }
    }

    /**
     * Fetches the agent's companies with GET for the current viewFilter. Unlike the
     * available-companies fetch it does no JSON check in the background, so parseGroups reports
     * any parse error in a dialog.
     */
    public class FetchApprovedCompaniesTask extends AsyncTask<String, String, String> {

        boolean failed = false;
        String errorMessage = "";
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... space) {

            SharedPreferences sp = Referral_List.this.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
            String agent = sp.getString("agent","null");

            String url_temp;

            // viewFilter is read when the background step runs, so it follows any switch made
            // before the task started.
            url_temp = Referral_List.this.getResources().getString(R.string.app_url_api_hotel)+"?form=ReferralProgrammeApps&action=companyList&agent="+agent+"&view="+viewFilter;
            url_temp = url_temp.replace(" ","%20");

            url_temp = appendLanguageParam(url_temp);

            try {
                URL url = new URL(url_temp);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("GET");

                int responseCode = httpURLConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url_temp);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println(" result : " + response.toString());
                String result = response.toString();

                groupsJson = result;

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(Referral_List.this.context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (failed) {
                showErrorDialog(errorMessage);
            } else {
                // The search text is not applied here, so the list always shows every company
                // returned for the current view.
                parseGroups("");
            }

        }
    }
}
