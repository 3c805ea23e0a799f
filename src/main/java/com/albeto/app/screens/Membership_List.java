/*
 * Shows the signed-in user's memberships in an indexed, swipeable list and the companies they can
 * join in a bottom sheet, with a search field that suggests company names. Each resume rereads the
 * language, rebuilds the drawer and calls setupViews, which clears the lists, binds fresh adapters
 * and starts two AsyncTasks that fetch the memberships and the joinable companies. The tasks store
 * the raw JSON in memberGroupJson and availableJson. On the UI thread, the filter methods parse
 * that text into memberGroups and companies, sort them and notify the adapters. The join and leave
 * tasks call the server and, on success, start both fetch tasks again so the lists show the
 * change.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.view.Gravity;

/**
 * Lists the user's memberships and the companies available to join, with a
 * search field and a bottom sheet listing the available companies.
 *
 * <h3>Action IDs</h3>
 * <table>
 *   <tr><td>{@code action=memberGroupV2} (form=profile)</td><td>list of memberships</td></tr>
 *   <tr><td>{@code action=availableMember} (form=HotelApps)</td><td>list of joinable companies</td></tr>
 *   <tr><td>{@code action=joinMember&company_id=X} (form=HotelApps)</td><td>join</td></tr>
 *   <tr><td>{@code action=leaveMember&company_id=X} (form=HotelApps)</td><td>leave</td></tr>
 * </table>
 */
public class Membership_List extends AppCompatActivity {

    /* --- Identity & auth --- */
    Context context;
    /**
     * Taken from localizedContext, so strings follow the language saved in LanguageChoices rather
     * than the system locale. Replaced on every resume so a language change made elsewhere is
     * picked up.
     */
    Resources resources;
    Context localizedContext;
    /**
     * Login status read through LoginPage in onCreate and handed to DrawerMenuController each time
     * onResume rebuilds the drawer.
     */
    String userStatus;
    /**
     * Agent value from LoginItemUser, or the text "null" when none is stored. The fetch tasks and
     * checkSession read the preference again rather than using this field.
     */
    String agent;
    String language;
    LoginPage loginPage;

    /* --- Theme --- */
    String primaryColor;
    /**
     * Each theme value is a color string from AppColorTheme that is passed straight to
     * Color.parseColor, so it must be a valid color such as #RRGGBB. The "null" default is not a
     * color and would make parseColor throw.
     */
    String secondaryColor;
    String tertiaryColor;
    String buttonColor;
    String titleColor;
    String logoColor;
    String dashboardColor;
    String iconColor;
    String navTopColor;
    String toolbarColor;
    int transparency;

    /* --- Drawer --- */
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;

    /* --- View refs --- */
    RelativeLayout mainFragment;
    /**
     * Fast-scroll list of joined groups. Its adapter implements SectionIndexer so the scroller can
     * show a letter index.
     */
    IndexFastScrollRecyclerView groupList;
    /**
     * Suggestions come from companyNames. Whatever text is here is reapplied as the company filter
     * when AvailableCompanyFetchTask finishes.
     */
    AutoCompleteTextView companySearch;
    LinearLayout noItemLayout;
    TextView noItemText;
    ImageView searchImage;
    Button addCompanyButton;

    /* Bottom sheet for available companies */
    View bottomSheetView;
    /**
     * Controls the sheet that holds availableCompanyList. It is built from bottomSheetView in
     * onCreate.
     */
    BottomSheetBehavior bottomSheetBehavior;
    RecyclerView availableCompanyList;
    Button exitSheetButton;

    /* Adapters */
    MemberGroupAdapter memberGroupAdapter;
    AvailableCompanyAdapter companyAdapter;
    ArrayAdapter<String> autoCompleteAdapter;
    /**
     * Kept between calls so attachSwipeToDelete can detach the previous helper before attaching a
     * new one.
     */
    private ItemTouchHelper swipeHelper;

    /* Data */
    ArrayList<DetailRecord> memberGroups = new ArrayList<DetailRecord>();
    /**
     * The same list object is handed to AvailableCompanyAdapter, so clearing and refilling it in
     * filterAvailableCompanies changes what the sheet shows once the adapter is notified.
     */
    ArrayList<OptionItem> companies = new ArrayList<OptionItem>();
    /**
     * Holds every company name from the last available response, whatever the query. It is the
     * backing list of autoCompleteAdapter.
     */
    ArrayList<String> companyNames = new ArrayList<String>();
    ArrayList<KeyValue> groupItems = new ArrayList<KeyValue>();

    /* Raw API responses */
    String memberGroupJson = "";
    /**
     * Raw body of the last availableMember response, written by AvailableCompanyFetchTask and
     * parsed in filterAvailableCompanies. memberGroupJson plays the same role for memberships.
     * Both start empty, and an empty string fails JSON parsing if a filter runs before a fetch has
     * stored a body.
     */
    String availableJson = "";

    /* ------------------------- lifecycle ------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_list_activity);
        this.context = this;
        this.loginPage = new LoginPage();
        // Read here, before onResume first runs, because onResume passes userStatus to
        // DrawerMenuController.
        this.userStatus = this.loginPage.getLoginValue(this.context, "status");
        Log.d("status", this.userStatus);
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        // SharedPreferences returns the literal text "null" when no agent is stored.
        this.agent = prefs.getString("agent", "null");
        SharedPreferences themePrefs = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        this.primaryColor = themePrefs.getString("primary", "null");
        this.secondaryColor = themePrefs.getString("secondary", "null");
        this.tertiaryColor = themePrefs.getString("tertiary", "null");
        this.buttonColor = themePrefs.getString("button", "null");
        this.titleColor = themePrefs.getString("title", "null");
        this.dashboardColor = themePrefs.getString("dashboard", "null");
        this.navTopColor = themePrefs.getString("nav_top", "null");
        this.logoColor = themePrefs.getString("logo", "null");
        this.iconColor = themePrefs.getString("icon", "null");
        this.toolbarColor = themePrefs.getString("toolbar", "null");
        this.transparency = themePrefs.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Requires nav_top to have been saved earlier. The "null" default is not a color string,
        // and parseColor would throw IllegalArgumentException.
        toolbar.setBackgroundColor(Color.parseColor(this.navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar and the drawer so the drawer state and the toolbar stay in
        // step.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The hamburger indicator is hidden. The right-hand drawer is opened through the menuRight
        // item, which onOptionsItemSelected handles.
        toggle.setDrawerIndicatorEnabled(false);
        this.drawerList = findViewById(R.id.rv_drawer);
        this.additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        this.language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(this.context).equalsIgnoreCase(this.language);
        // Builds a context whose configuration uses the chosen language. Its resources supply
        // every string this screen sets.
        this.localizedContext = LocaleHelper.updateLocale(this.context, this.language);
        this.resources = this.localizedContext.getResources();
        // The window pans so the search field is not covered when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.mainFragment = findViewById(R.id.main_fragment);
        this.groupList = findViewById(R.id.rv_group);
        this.companySearch = findViewById(R.id.autocomplete_company);
        this.noItemLayout = findViewById(R.id.no_item_layout);
        this.noItemText = findViewById(R.id.txtMessageNoItem);
        this.searchImage = findViewById(R.id.img_search);
        this.addCompanyButton = findViewById(R.id.btnAddCompany);
        this.bottomSheetView = findViewById(R.id.bottom_sheet_company);
        this.availableCompanyList = findViewById(R.id.rv_available_company);
        this.exitSheetButton = findViewById(R.id.exitBtnBottomSheet);
        // BottomSheetBehavior.from requires the view's layout params to carry a
        // BottomSheetBehavior, as they do for a bottom sheet inside a CoordinatorLayout. Otherwise
        // it throws IllegalArgumentException.
        this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetView);
        this.bottomSheetBehavior.setBottomSheetCallback(new MembershipSheetCallback(this));
        this.companySearch.setOnItemClickListener(new MembershipSearchItemListener(this));
        this.searchImage.setOnClickListener(new MembershipClearListener(this));
        this.addCompanyButton.setOnClickListener(new MembershipListClickListener(this));
        this.exitSheetButton.setOnClickListener(new MembershipListClickListener2(this));
        LinearLayout exitButton = findViewById(R.id.btnExit);
        // Both the back button and the exit layout get their handlers here. Neither needs a data
        // fetch to finish first.
        findViewById(R.id.btnBack).setOnClickListener(new FinishClickListener5(this));
        exitButton.setOnClickListener(new HomeNavigateListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens or closes the right-hand drawer depending on its current state. Returning true
        // consumes the click so the superclass does not handle it.
        if (item.getItemId() == R.id.menuRight) {
            if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                this.drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                this.drawerLayout.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading the preference on each resume lets a language picked on another screen take
        // effect when the user returns here.
        this.language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        LocaleHelper.getLanguage(this.context).equalsIgnoreCase(this.language);
        this.localizedContext = LocaleHelper.updateLocale(this.context, this.language);
        this.resources = this.localizedContext.getResources();
        // A new DrawerMenuController fills both drawer lists on every resume, using the stored
        // userStatus.
        new DrawerMenuController().init(this.context, this.drawerList, this.additionalDrawerList, this.userStatus, this.drawerLayout);
        this.userStatus.equals("1");
        // Because setupViews runs on every resume, returning to this screen always clears both
        // lists and fetches them from the server again.
        setupViews();
    }

    /* ------------------------- setup ------------------------- */

    /**
     * Resets the lists, styles the join button, attaches the adapters and
     * starts fetching the memberships and the available companies.
     */
    public void setupViews() {
        this.noItemText.setText(this.resources.getString(R.string.no_result));
        // Clearing the lists before the new adapters are bound means both lists show empty until
        // the fetch tasks finish.
        this.companyNames.clear();
        this.companies.clear();
        this.memberGroups.clear();
        GradientDrawable roundBg = new GradientDrawable();
        // The eight zero radii, given as x/y pairs for the four
        // corners, make the corners square.
        roundBg.setShape(GradientDrawable.RECTANGLE);
        roundBg.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
        // The join button uses the theme's secondary color as its fill and the button color for
        // its text.
        roundBg.setColor(Color.parseColor(this.secondaryColor));
        this.addCompanyButton.setBackgroundDrawable(roundBg);
        this.addCompanyButton.setTextColor(Color.parseColor(this.buttonColor));
        this.addCompanyButton.setText(this.resources.getString(R.string.join_membership));
        // filterMemberGroups shows this layout again only if the list ends up
        // empty.
        this.noItemLayout.setVisibility(View.GONE);
        // companyNames serves as the
        // adapter's backing list.
        this.autoCompleteAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, this.companyNames);
        this.companyAdapter = new AvailableCompanyAdapter(this.context, this.companies);
        // With a threshold of 1, suggestions appear after the first typed character.
        this.companySearch.setThreshold(1);
        this.companySearch.setAdapter(this.autoCompleteAdapter);
        this.companySearch.setTextColor(Color.DKGRAY);
        // A new adapter is bound on each call. It wraps the same memberGroups list that
        // filterMemberGroups refills.
        this.memberGroupAdapter = new MemberGroupAdapter(this.context, this.memberGroups);
        this.groupList.setLayoutManager(new LinearLayoutManager(this.context));
        this.groupList.setAdapter(this.memberGroupAdapter);
        this.availableCompanyList.setLayoutManager(new LinearLayoutManager(this.context));
        this.availableCompanyList.setAdapter(this.companyAdapter);
        // The swipe handler is attached after groupList has its adapter and layout manager.
        attachSwipeToDelete();
        // AsyncTask.execute uses the default serial executor, so the membership fetch runs its
        // background work before the company fetch starts. Each task shows and dismisses its own
        // progress dialog.
        new MemberGroupFetchTask().execute(new String[0]);
        new AvailableCompanyFetchTask().execute(new String[0]);
    }

    /**
     * Shows the error text as given; for parse failures this includes the full server response.
     * The title is a single space.
     */
    public void showErrorDialog(String errorText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(" ");
        builder.setMessage(errorText);
        builder.setNegativeButton("OK", new MembershipCancelListener2(this));
        builder.show();
    }

    /* ------------------------- helpers ------------------------- */

    public String appendLanguage(String url) {
        // Reads the preference again on each call and updates the language field as a side effect.
        // With language "en", a URL ending in &agent=abc becomes ...&agent=abc&lang=en. An empty
        // value or the text "null" leaves the URL unchanged.
        this.language = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");
        return (language.isEmpty() || this.language.equalsIgnoreCase("null"))
                ? url
                : url + "&lang=" + this.language;
    }

    /**
     * Shows a non-cancelable progress dialog with a transparent background.
     */
    public static ProgressDialog createProgressDialog(Context ctx) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        try {
            // If the window token is no longer valid, show() throws BadTokenException. That
            // exception is ignored here, and the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        // A transparent window background leaves only the progressdialog layout visible. The
        // caller's own show() call then displays it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Parses the cached membership response, keeping the entries whose
     * company name contains the query.
     */
    public void filterMemberGroups(String query) {
        String errorMsg = "";
        String redirect = "";
        boolean errored = false;
        try {
            JSONArray result;
            // An empty or non-JSON memberGroupJson throws JSONException here, which leads to the
            // error dialog below.
            JSONObject responseJson = new JSONObject(this.memberGroupJson);
            if (responseJson.getString("status").equals("OK")) {
                result = responseJson.getJSONArray("result");
                // The list is cleared only after an OK status, so a non-OK response keeps the
                // entries already in the list.
                this.memberGroups.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject item = result.getJSONObject(i);
                    String groupName = item.getString("member_group_name");
                    int reduction = item.getInt("reduction");
                    String joinDate = item.getString("date_join");
                    // Only the text "1" allows leaving; any other value sets false.
                    boolean allowLeave = item.getString("allow_leave").equals("1");
                    JSONObject company = item.getJSONObject("company");
                    String companyId = company.getString("company_id");
                    String companyName = company.getString("name");
                    String companyLogo = company.getString("logo_url");
                    String city = company.getString("city");
                    String state = company.getString("state");
                    // DetailRecord fields are reused. Price holds the company id, category the
                    // company name, name the group name, description the logo URL, code the city,
                    // subtitle the state, imageUrl the join date, index the reduction, and
                    // selected whether leaving is allowed. MemberGroupAdapter reads the fields
                    // back under this same mapping.
                    DetailRecord rec = new DetailRecord();
                    rec.setPrice(companyId);
                    rec.setCategory(companyName);
                    rec.setName(groupName);
                    rec.setDescription(companyLogo);
                    rec.setCode(city);
                    rec.setSubtitle(state);
                    rec.setImageUrl(joinDate);
                    rec.setIndex(reduction);
                    rec.setSelected(allowLeave);
                    // An empty query keeps every entry. Otherwise contains() is case-sensitive, so
                    // the query "Ho" matches "Hotel A" but not "hotel b".
                    if (query.equals("")) {
                        this.memberGroups.add(rec);
                    } else if (companyName.contains(query)) {
                        this.memberGroups.add(rec);
                    }
                }
            } else if (responseJson.getString("result").startsWith("{")) {
                redirect = responseJson.getJSONObject("result").getString("redirect");
            }
        } catch (JSONException e) {
            // A missing key stops the loop and keeps the entries added before it. The exception
            // message and the raw body are passed on to the error dialog.
            e.printStackTrace();
            errorMsg = e.getMessage() + " \n " + this.memberGroupJson;
            errored = true;
        }
        Collator coll = Collator.getInstance(Locale.US);
        if (!this.memberGroups.isEmpty()) {
            // Sorting happens before the adapter is notified, so getSections sees each letter's
            // entries as one block. The comparison uses NameComparator2 with a US-locale Collator.
            Collections.sort(this.memberGroups, new NameComparator2(this, coll));
        }
        this.memberGroupAdapter.notifyDataSetChanged();
        // A parse error takes precedence over a login redirect. Only a redirect value of exactly
        // "login" triggers the session check.
        if (errored) {
            showErrorDialog(errorMsg);
        } else if (redirect.equals("login")) {
            checkSession();
        }
        // The empty-state layout and the list swap visibility, so exactly one of them is shown
        // after each filter.
        if (this.memberGroups.size() == 0) {
            this.noItemLayout.setVisibility(View.VISIBLE);
            this.groupList.setVisibility(View.GONE);
        } else {
            this.noItemLayout.setVisibility(View.GONE);
            this.groupList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses the cached response of companies available to join and refreshes
     * the list and the search suggestions.
     */
    public void filterAvailableCompanies(String query) {
        try {
            // Unlike filterMemberGroups, a parse failure here is only printed. No dialog appears,
            // and the lists are still sorted and notified below.
            JSONObject responseJson = new JSONObject(this.availableJson);
            if (responseJson.getString("status").equals("OK")) {
                JSONArray result = responseJson.getJSONArray("result");
                // Both lists are cleared only when the status is OK. For any other status, the
                // previous companies and suggestions stay.
                this.companyNames.clear();
                this.companies.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject item = result.getJSONObject(i);
                    String companyId = item.getString("company_id");
                    String companyName = item.getString("name");
                    String companyLogo = item.getString("logo_url");
                    // The text "1" marks a company the user already belongs to. The sheet adapter
                    // shows this flag as the already-member label.
                    boolean isMember = item.getString("is_member").equals("1");
                    // Only companies matching the query enter the sheet list. Matching uses the
                    // same case-sensitive contains rule as filterMemberGroups.
                    if (query.equals("")) {
                        OptionItem opt = new OptionItem();
                        opt.setCode(companyId);
                        opt.setValue(companyLogo);
                        opt.setLabel(companyName);
                        opt.setSelected(isMember);
                        this.companies.add(opt);
                    } else if (companyName.contains(query)) {
                        OptionItem opt2 = new OptionItem();
                        opt2.setCode(companyId);
                        opt2.setValue(companyLogo);
                        opt2.setLabel(companyName);
                        opt2.setSelected(isMember);
                        this.companies.add(opt2);
                    }
                    // Every name is added to the suggestions whatever the query, so the
                    // autocomplete always offers the full set of companies.
                    this.companyNames.add(companyName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collator coll = Collator.getInstance(Locale.US);
        if (!this.companies.isEmpty()) {
            // Sorting uses MembershipCollatorComparator with a US-locale Collator before either
            // adapter is notified.
            Collections.sort(this.companies, new MembershipCollatorComparator(this, coll));
        }
        this.companyAdapter.notifyDataSetChanged();
        // Both adapters are notified because both backing lists were rebuilt above.
        this.autoCompleteAdapter.notifyDataSetChanged();
    }

    /** Re-checks the stored agent when the server redirects to the login. */
    private void checkSession() {
        SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agentValue = prefs.getString("agent", "null");
        // The stored agent must be neither empty nor the default "null" before AgentChecker is
        // asked to check it. Otherwise the login redirect causes no further action.
        if (!agentValue.equals("") && !agentValue.equals("null")) {
            new AgentChecker().check(this.context);
        }
    }

    /* ------------------------- adapters ------------------------- */

    /**
     * Top RV — joined member groups. {@code SectionIndexer} lets the
     * fast-scroller show A-Z index bubbles.
     */
    public class MemberGroupAdapter extends RecyclerView.Adapter<MemberGroupAdapter.MemberGroupViewHolder> implements SectionIndexer {
        Context context;
        Membership_List membershipList = Membership_List.this;
        /**
         * getSections fills this with the list position where each letter first appears. It stays
         * null until getSections runs, so getPositionForSection depends on that call order.
         */
        private ArrayList<Integer> sectionPositions;
        /**
         * This is the same list object as the activity's memberGroups. Changes made by
         * filterMemberGroups and by removeItem are therefore seen on both sides.
         */
        ArrayList<DetailRecord> memberGroups;

        public MemberGroupAdapter(Context context, ArrayList<DetailRecord> memberGroups) {
            this.context = context;
            this.memberGroups = memberGroups;
        }

        @Override
        public MemberGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.cardview_group_list, parent, false);
            return new MemberGroupViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MemberGroupViewHolder holder, int position) {
            DetailRecord item = this.memberGroups.get(position);
            // The company name goes to nameText and the group name to typeText, following the
            // field mapping set in filterMemberGroups.
            holder.nameText.setText(item.getCategory());
            holder.typeText.setText(item.getName());
            // imageUrl holds date_join. Splitting on the space keeps the date part of a yyyy-MM-dd
            // HH:mm:ss value, and a value without a space is used whole.
            String[] datePlusTime = item.getImageUrl().split(" ");
            SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date parsedDate = fmt.parse(datePlusTime[0]);
                // The date is shown as a two-digit day, the full English month name and a
                // four-digit year, after the localized since text. On ParseException the text view
                // keeps its inflated text.
                String displayDate = new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(parsedDate);
                holder.placeText.setText(Membership_List.this.resources.getString(R.string.since) + " " + displayDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Loads the logo from the description field. The image is cropped to the view's
            // measured size, and img_placeholder shows while it loads.
            RequestCreator reqBuilder = Picasso.with(this.context).load(item.getDescription());
            reqBuilder.fit();
            reqBuilder.centerCrop();
            reqBuilder.placeholder(R.drawable.img_placeholder);
            reqBuilder.error(R.drawable.progress_animation);
            reqBuilder.into(holder.logoImage);
            // The listener is set again on every bind, so a click reports the item bound at that
            // moment.
            holder.setClickListener(new CompanySelectListener(this, item));
        }

        @Override
        public int getItemCount() {
            return this.memberGroups.size();
        }

        /** Removes the row and notifies the adapter. */
        public void removeItem(int position) {
            // Removing from the shared list leaves memberGroupJson unchanged, so a later
            // filterMemberGroups call brings the row back until the server data changes.
            this.memberGroups.remove(position);
            notifyItemRemoved(position);
        }

        @Override public Object[] getSections() {
            // Walks the list in sorted order and records each new upper-cased first letter with
            // the position where it first appears. For example, the names Apex, Atlas and Bay give
            // sections A and B at positions 0 and 2. An empty company name makes charAt(0) throw.
            List<String> sectionList = new ArrayList<String>(26);
            this.sectionPositions = new ArrayList<Integer>(26);
            int count = this.memberGroups.size();
            for (int i = 0; i < count; i++) {
                String letter = String.valueOf(this.memberGroups.get(i).getCategory().charAt(0)).toUpperCase();
                if (!sectionList.contains(letter)) {
                    sectionList.add(letter);
                    this.sectionPositions.add(i);
                }
            }
            return sectionList.toArray(new String[0]);
        }

        /**
         * Maps a letter's index in the last getSections result to the first row for that letter.
         * An index past the recorded sections throws IndexOutOfBoundsException.
         */
        @Override public int getPositionForSection(int sectionIndex) { return this.sectionPositions.get(sectionIndex); }
        @Override public int getSectionForPosition(int position) { return 0; }
        /**
         * Each position gets its own view type, so RecyclerView never reuses a holder for a
         * different position.
         */
        @Override public int getItemViewType(int position) { return position; }

        public class MemberGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            ImageView logoImage;
            TextView typeText;
            TextView placeText;
            /**
             * Assigned in onBindViewHolder, and read when the row is clicked.
             */
            SelectionListener clickListener;

            public MemberGroupViewHolder(View itemView) {
                super(itemView);
                this.nameText = itemView.findViewById(R.id.txtHotelName);
                this.typeText = itemView.findViewById(R.id.txtType);
                this.placeText = itemView.findViewById(R.id.txtPlace);
                this.logoImage = itemView.findViewById(R.id.img_hotel);
                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener) {
                this.clickListener = listener;
            }

            @Override
            public void onClick(View view) {
                // getLayoutPosition gives the row's position as currently laid out, and that
                // position is passed to the listener.
                this.clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /**
     * Bottom-sheet RV — companies the user is eligible to join.
     */
    public class AvailableCompanyAdapter extends RecyclerView.Adapter<AvailableCompanyAdapter.AvailableCompanyViewHolder> implements SectionIndexer {
        Context context;
        Membership_List membershipList = Membership_List.this;
        private ArrayList<Integer> sectionPositions;
        /**
         * This is the same list object as the activity's companies, so refills there show up here
         * after notifyDataSetChanged.
         */
        ArrayList<OptionItem> companies;

        public AvailableCompanyAdapter(Context context, ArrayList<OptionItem> companies) {
            this.context = context;
            this.companies = companies;
        }

        @Override
        public AvailableCompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.cardview_available_company, parent, false);
            return new AvailableCompanyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AvailableCompanyViewHolder holder, int position) {
            OptionItem item = this.companies.get(position);
            holder.nameText.setText(item.getLabel());
            // The logo URL is stored in value and the company id in code, as set in
            // filterAvailableCompanies.
            RequestCreator reqBuilder = Picasso.with(this.context).load(item.getValue());
            reqBuilder.fit();
            reqBuilder.centerCrop();
            reqBuilder.placeholder(R.drawable.img_placeholder);
            reqBuilder.error(R.drawable.progress_animation);
            reqBuilder.into(holder.logoImage);
            // selected holds is_member. It picks the already-member label or the join label.
            if (item.isSelected()) {
                holder.statusText.setText(Membership_List.this.resources.getString(R.string.already_member));
            } else {
                holder.statusText.setText(Membership_List.this.resources.getString(R.string.join_as_member));
            }
            // A new MembershipJoinCallback is bound to the current item on each bind.
            holder.setClickListener(new MembershipJoinCallback(this, item));
        }

        @Override
        public int getItemCount() {
            return this.companies.size();
        }

        @Override public Object[] getSections() {
            List<String> sectionList = new ArrayList<String>(26);
            this.sectionPositions = new ArrayList<Integer>(26);
            int count = this.companies.size();
            for (int i = 0; i < count; i++) {
                // Builds the same first-letter index as MemberGroupAdapter, but from the company
                // label. An empty label makes charAt(0) throw.
                String letter = String.valueOf(this.companies.get(i).getLabel().charAt(0)).toUpperCase();
                if (!sectionList.contains(letter)) {
                    sectionList.add(letter);
                    this.sectionPositions.add(i);
                }
            }
            return sectionList.toArray(new String[0]);
        }

        @Override public int getPositionForSection(int sectionIndex) { return this.sectionPositions.get(sectionIndex); }
        @Override public int getSectionForPosition(int position) { return 0; }
        /**
         * As in MemberGroupAdapter, every position has its own view type, so holders are not
         * shared between positions.
         */
        @Override public int getItemViewType(int position) { return position; }

        public class AvailableCompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView nameText;
            ImageView logoImage;
            TextView statusText;
            SelectionListener clickListener;

            public AvailableCompanyViewHolder(View itemView) {
                super(itemView);
                this.nameText = itemView.findViewById(R.id.txtHotelName);
                this.statusText = itemView.findViewById(R.id.txtStatus);
                this.logoImage = itemView.findViewById(R.id.img_hotel);
                itemView.setOnClickListener(this);
            }

            public void setClickListener(SelectionListener listener) {
                this.clickListener = listener;
            }

            @Override
            public void onClick(View view) {
                this.clickListener.onSelected(getLayoutPosition());
            }
        }
    }

    /* ------------------------- inner AsyncTasks ------------------------- */

    /**
     * Fetches the user's memberships and keeps the raw response.
     */
    public class MemberGroupFetchTask extends AsyncTask<String, String, String> {
        /**
         * Set only on the worker thread. onPostExecute reads it to choose between the error dialog
         * and the filter.
         */
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... userAgents) {
            URL url;
            HttpURLConnection connection;
            SharedPreferences prefs = Membership_List.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // Reads the agent again from preferences at run time. A missing value sends the
            // literal text null.
            String agent = prefs.getString("agent", "null");
            // Only spaces are escaped as %20. Other characters in the agent pass into the query
            // unchanged.
            String requestUrl = (Membership_List.this.getResources().getString(R.string.app_url_api_hotelaccess)
                    + "?form=profile&action=memberGroupV2&agent=" + agent).replace(" ", "%20");
            String fullUrl = Membership_List.this.appendLanguage(requestUrl);
            try {
                url = new URL(fullUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                // getResponseCode sends the request. For an error status, getInputStream below
                // throws IOException, which the catch turns into an error message.
                int responseCode = connection.getResponseCode();
                // The query carries the agent, so only the address before it is printed.
                System.out.println("\nSending 'GET' request to URL : " + fullUrl.split("\\?")[0]);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                // Lines are appended without separators, so the stored body has its line breaks
                // removed.
                while (true) {
                    String temp = rd.readLine();
                    if (temp != null) {
                        builder.append(temp);
                    } else {
                        rd.close();
                        System.out.println(" result : " + builder.toString());
                        String responseBody = builder.toString();
                        // Stored on the worker thread. AsyncTask makes writes made in
                        // doInBackground visible in onPostExecute, where filterMemberGroups reads
                        // this body.
                        Membership_List.this.memberGroupJson = responseBody;
                        return null;
                    }
                }
            } catch (IOException e) {
                // Also reached for a malformed URL, because MalformedURLException is an
                // IOException. Only the exception message reaches the dialog.
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorMessage = e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built and shown on the UI thread before doInBackground starts. onPostExecute
            // dismisses it on both the error and success paths.
            this.progressDialog = Membership_List.createProgressDialog(Membership_List.this.context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            if (this.hasError) {
                Membership_List.this.showErrorDialog(this.errorMessage);
            } else {
                // The filter is reset to empty here, so the membership list shows every entry
                // after each fetch.
                Membership_List.this.filterMemberGroups("");
            }
        }
    }

    /**
     * Fetches the companies the user can join and keeps the raw response.
     */
    public class AvailableCompanyFetchTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorMessage = "";

        @Override
        protected String doInBackground(String... userAgents) {
            URL url;
            HttpURLConnection connection;
            SharedPreferences prefs = Membership_List.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            // This task uses the app_url_api_hotel base, while the membership fetch uses
            // app_url_api_hotelaccess.
            String requestUrl = (Membership_List.this.getResources().getString(R.string.app_url_api_hotel)
                    + "?form=HotelApps&action=availableMember&agent=" + agent).replace(" ", "%20");
            String fullUrl = Membership_List.this.appendLanguage(requestUrl);
            try {
                url = new URL(fullUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                // The query carries the agent, so only the address before it is printed.
                System.out.println("\nSending 'GET' request to URL : " + fullUrl.split("\\?")[0]);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String temp = rd.readLine();
                    if (temp != null) {
                        builder.append(temp);
                    } else {
                        rd.close();
                        System.out.println(" result : " + builder.toString());
                        String responseBody = builder.toString();
                        Membership_List.this.availableJson = responseBody;
                        try {
                            // The body is parsed once here only to check it. The result is
                            // discarded, and filterAvailableCompanies parses it again on the UI
                            // thread.
                            new JSONObject(Membership_List.this.availableJson);
                            return null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            this.hasError = true;
                            // The raw body is kept with the parse message, so the error dialog
                            // shows what the server sent.
                            this.errorMessage = e.getMessage() + " \n " + responseBody;
                            return null;
                        }
                    }
                }
            } catch (IOException e2) {
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorMessage = e2.getMessage();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = Membership_List.createProgressDialog(Membership_List.this.context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            if (this.hasError) {
                Membership_List.this.showErrorDialog(this.errorMessage);
            } else {
                System.out.println(" afkjskjdfskjfhs " + Membership_List.this.companies.size());
                // The current search text is reapplied, so a reload after a join or leave keeps
                // the sheet filtered as the user left it. Both branches pass the same value in
                // effect.
                String query = Membership_List.this.companySearch.getText().toString();
                if (query.equals("")) {
                    Membership_List.this.filterAvailableCompanies("");
                } else {
                    Membership_List.this.filterAvailableCompanies(query);
                }
            }
        }
    }

    /**
     * Joins the given company, then reloads both lists.
     */
    public class JoinMembershipTask extends AsyncTask<String, String, String> {
        String companyId;
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorMessage = "";
        /**
         * Stays empty when the status is OK. onPostExecute treats an empty message as success.
         */
        String message = "";
        String redirect = "";

        public JoinMembershipTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... userAgents) {
            URL url;
            HttpURLConnection connection;
            SharedPreferences prefs = Membership_List.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            // Unlike the leave request, company_id comes before the agent here. Only spaces in
            // either value are escaped.
            String requestUrl = (Membership_List.this.getResources().getString(R.string.app_url_api_hotel)
                    + "?form=HotelApps&action=joinMember&company_id=" + this.companyId + "&agent=" + agent).replace(" ", "%20");
            String fullUrl = Membership_List.this.appendLanguage(requestUrl);
            try {
                url = new URL(fullUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                // The query carries the agent, so only the address before it is printed.
                System.out.println("\nSending 'GET' request to URL : " + fullUrl.split("\\?")[0]);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String temp = rd.readLine();
                    if (temp != null) {
                        builder.append(temp);
                    } else {
                        rd.close();
                        System.out.println(" result : " + builder.toString());
                        try {
                            JSONObject json = new JSONObject(builder.toString());
                            // An OK status returns at once, leaving message and redirect empty.
                            if (json.getString("status").equals("OK")) {
                                return null;
                            }
                            // For a non-OK response, a missing message key throws JSONException
                            // and ends in the error dialog.
                            this.message = json.getString("message");
                            if (json.getString("result").startsWith("{")) {
                                // As in filterMemberGroups, the redirect is read only when the
                                // result is an object.
                                this.redirect = json.getJSONObject("result").getString("redirect");
                            }
                            return null;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            this.hasError = true;
                            this.errorMessage = e.getMessage() + " \n " + builder.toString();
                            return null;
                        }
                    }
                }
            } catch (IOException e2) {
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorMessage = e2.getMessage();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = Membership_List.createProgressDialog(Membership_List.this.context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            // Outcomes are checked in order: transport or parse error, then login redirect, then
            // success, then server message.
            if (this.hasError) {
                Membership_List.this.showErrorDialog(this.errorMessage);
            } else if (this.redirect.equals("login")) {
                Membership_List.this.checkSession();
            } else if (this.message.equals("") || this.message.equals("Sorry, you're already a member of this merchant")) {
                new AvailableCompanyFetchTask().execute(new String[0]);
                new MemberGroupFetchTask().execute(new String[0]);
            } else {
                // Any other server message is shown as a long toast, and the lists are not
                // reloaded.
                Toast.makeText(Membership_List.this.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Leaves the membership of the given company, then reloads both lists.
     */
    public class LeaveMembershipTask extends AsyncTask<String, String, String> {
        String companyId;
        boolean hasError = false;
        ProgressDialog progressDialog;
        String errorMessage = "";

        public LeaveMembershipTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... userAgents) {
            URL url;
            // Initialised to null so the finally block can tell whether a connection was opened.
            HttpURLConnection connection = null;
            SharedPreferences prefs = Membership_List.this.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agent = prefs.getString("agent", "null");
            // The leave request puts the agent before company_id. Only spaces are escaped.
            String requestUrl = (Membership_List.this.getResources().getString(R.string.app_url_api_hotel)
                    + "?form=HotelApps&action=leaveMember&agent=" + agent + "&company_id=" + this.companyId).replace(" ", "%20");
            String fullUrl = Membership_List.this.appendLanguage(requestUrl);
            try {
                url = new URL(fullUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                // The query carries the agent, so only the address before it is printed.
                System.out.println("\nSending 'GET' request to URL : " + fullUrl.split("\\?")[0]);
                System.out.println("Response Code : " + responseCode);
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                while (true) {
                    String temp = rd.readLine();
                    if (temp != null) {
                        builder.append(temp);
                    } else {
                        rd.close();
                        System.out.println(" result : " + builder.toString());
                        // The body is read but not inspected, so any response read without an
                        // IOException counts as success.
                        builder.toString();
                        return null;
                    }
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                this.hasError = true;
                this.errorMessage = e.getMessage();
                return null;
            } finally {
                // Runs on both the return and the catch paths, releasing the connection whenever
                // one was opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = Membership_List.createProgressDialog(Membership_List.this.context);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.progressDialog.dismiss();
            if (this.hasError) {
                Membership_List.this.showErrorDialog(this.errorMessage);
            } else {
                // Both lists are reloaded from the server rather than edited locally, so a leave
                // shows up only after the fetches finish.
                new AvailableCompanyFetchTask().execute(new String[0]);
                new MemberGroupFetchTask().execute(new String[0]);
            }
        }
    }

    /**
     * Attaches the swipe handler to the member-group list.
     */
    private void attachSwipeToDelete() {
        MembershipSwipeHandler swipeCallback = new MembershipSwipeHandler(this, this);
        // setupViews runs on every resume. Detaching the old helper first keeps a single swipe
        // handler on groupList.
        if (this.swipeHelper != null) {
            this.swipeHelper.attachToRecyclerView(null);
        }
        this.swipeHelper = new ItemTouchHelper(swipeCallback);
        // Attaching the helper connects the swipe handler's gestures to the member-group rows.
        this.swipeHelper.attachToRecyclerView(this.groupList);
    }
}
