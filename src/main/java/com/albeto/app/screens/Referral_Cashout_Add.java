/*
 * Provides the Android screen for adding, editing or deleting a referral cashout bank account.
 * onCreate reads the company, the user and an optional bank account id from the intent extras. It
 * then loads theme colors and the chosen language from shared preferences, binds the views and
 * calls populateForm, which starts LoadBankAccountTask to fetch the account, the country list and
 * the bank list from the hotel API. When that load finishes, populateCountryCodes filters a
 * bundled dial-code JSON against the fetched countries to fill the spinner, and an existing
 * account's values are copied into the inputs. Country and bank choices are made in bottom dialogs
 * backed by CashoutAdapter and BankAdapter over the shared countries and banks lists.
 * SaveBankAccountTask and DeleteBankAccountTask post to the same API module and close the screen
 * when the server answers with status OK.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested tasks and adapters are inner, non-static classes, so they read and change the
 * activity's fields directly: bankAccountId, agent, companyId, isNewAccount and the banks and
 * countries lists.
 */
public class Referral_Cashout_Add extends AppCompatActivity {

    /**
     * Each color defaults to the text "null" when missing from the "AppColorTheme" preferences.
     * toolbarColor, navTopColor, secondaryColor, buttonColor and tertiaryColor are passed to
     * Color.parseColor, so they must hold strings it accepts, such as "#RRGGBB".
     */
    String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,dashboardColor,navTopColor,logoColor,iconColor,toolbarColor;
    int transparentAlpha;
    DrawerLayout drawerLayout;
    RecyclerView drawerList, additionalDrawerList;

    String companyName, userName, userEmail,languageCode,logoUrl;
    Context localizedContext, context;
    /**
     * These resources come from localizedContext rather than the activity, so every label, hint
     * and dialog title follows the language stored in "LanguageChoices" instead of the system
     * locale.
     */
    Resources resources;

    /**
     * An empty bankAccountId means a new account is being created. A non-empty one identifies the
     * account to load, update or delete. agent is "null" when the session preference lacks it.
     */
    String companyId,loginStatus,agent,bankAccountId;

    TextView countryText,accountNoTitle, fullNameTitle,phoneTitle,emailTitle,countryTitle,bankNameTitle;
    LoginPage loginPage;

    EditText accountNoInput, bankNameInput, fullNameInput, phoneInput, emailInput;
    Button confirmButton;
    LinearLayout selectBankLayout, deleteLayout;
    TextView deleteText;
    Spinner countryCodeSpinner;
    /**
     * countriesCodesJson holds the bundled dial-code JSON read from a string resource in
     * populateForm. It is parsed once per load in populateCountryCodes.
     */
    String countryCodesJson;
    TextListAdapter countryCodeAdapter;
    /**
     * countryLabels, dialCodes and countryCodeItems grow together, entry by entry, in
     * populateCountryCodes. Index i in each list therefore describes the same country, and that
     * index is also the spinner position.
     */
    ArrayList<String> countryLabels = new ArrayList<>();
    ArrayList<String>dialCodes = new ArrayList<>();
    /**
     * banks and countries are filled by LoadBankAccountTask on its worker thread and cleared in
     * populateForm before each load. The pickers and adapters work on these same list objects.
     */
    ArrayList<BankItem>banks = new ArrayList<>();
    ArrayList<CountryItem>countries = new ArrayList<>();
    ArrayList<CountryCodeItem>countryCodeItems = new ArrayList<>();
    /**
     * When defaultCountryCode is empty, populateCountryCodes preselects the "+60" entry. Otherwise
     * it preselects the entry whose dial code equals "+" followed by this value.
     */
    String defaultCountryCode = "";
    /**
     * isNewAccount is recomputed from bankAccountId in populateForm. It picks the button label,
     * hides or shows the delete row, and decides whether a save sends customer_bank_account_id.
     */
    boolean isNewAccount = true;

    /**
     * checkSession rereads the agent from preferences instead of using the field. It runs
     * AgentChecker only when a real value is stored, so both the empty string and the "null"
     * default skip the check.
     */
    private void checkSession(){
        SharedPreferences loginPref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);

        String agent = loginPref.getString("agent", "null");

        if(!agent.equals("") && !agent.equals("null")) {

            AgentChecker agentChecker = new AgentChecker();
            agentChecker.check(context);
        }
    }

    /**
     * showCountryPicker builds a bottom-anchored dialog listing the loaded countries. It expects
     * countries to be filled and toolbarColor to be parseable.
     */
    final void showCountryPicker(){
        LayoutInflater layoutInflater = getLayoutInflater();
        View titleView = layoutInflater.inflate(R.layout.popup_list, null);

        RelativeLayout titleLayout = titleView.findViewById(R.id.title_layout);
        TextView nameText = titleView.findViewById(R.id.txtBigTitle);
        Button dismissButton = titleView.findViewById(R.id.exitBtn);
        final RecyclerView recyclerView = titleView.findViewById(R.id.rv_list);

        //background drawable
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(gd.RECTANGLE);
        // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left. Here
        // only the two top corners are rounded by 30 px, which suits a sheet that sits on the
        // bottom edge.
        gd.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        gd.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gd);
        nameText.setTextColor(getResources().getColor(R.color.white));
        nameText.setText(resources.getString(R.string.set_country));

        SharedPreferences prefRes = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        prefRes.getInt("Width", 700);
        // The height comes from the stored screen height, which defaults to 1800. With that
        // default, more than 12 countries gives (int)(1800 × 0.83) = 1494 px, and 12 or fewer
        // gives (int)(1800 × 0.55) = 990 px.
        int height = prefRes.getInt("Height", 1800);
        int pxHeight=0;
        if( countries.size() > 12){

            pxHeight = (int)((double)height * 0.83);
        } else{

            pxHeight = (int)((double)height * 0.55);
        }
        //generate dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(titleView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom starts from the dialog's current window attributes, so only the width and
        // height set below change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = pxHeight;
        // The transparent window background lets the rounded corners of the title layout show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // The adapter is given the dialog so that its row click handler can reach the open picker.
        CashoutAdapter adapter = new CashoutAdapter(context, countries,dialog);

        LinearLayoutManager manager = new LinearLayoutManager(
                context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The loop does not break, so the last selected country wins, and index 0 is used when
        // none is selected. scrollToPositionWithOffset then places that row 200 px below the top
        // of the list; for example, a selected index of 20 puts row 20 at a 200 px offset.
        int selectedPosition=0;
        for (int n = 0; n < countries.size(); n++) {
            if(countries.get(n).isSelected()){
                selectedPosition=n;
            }

        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(selectedPosition, 200);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });



        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //exit
                dialog.dismiss();
            }
        });
    }

    /**
     * populateCountryCodes reads the "countrycodes" array, where each entry has name, code and
     * dial_code. It keeps only the entries whose code matches a country returned by the server,
     * then picks the default spinner entry. It must run after LoadBankAccountTask has filled
     * countries, or nothing matches and the spinner stays empty.
     */
    public void populateCountryCodes(String defaultCountryDial){

        try{
            JSONObject countryCodeData = new JSONObject(countryCodesJson);
            JSONArray dataArray = countryCodeData.getJSONArray("countrycodes");

            // Only countryCodeItems is cleared here. countryLabels and dialCodes are appended to
            // and rely on populateForm having cleared them before the load.
            countryCodeItems.clear();

            for(int n=0;n<dataArray.length();n++){

                JSONObject tmpObj = dataArray.getJSONObject(n);

                CountryCodeItem item = new CountryCodeItem();

                String countryName = tmpObj.getString("name");
                String countryIso = tmpObj.getString("code");
                // All three keys are read with getString, so an entry missing any of them throws
                // JSONException. That ends the whole loop, and the entries added so far remain.
                String dialCode = tmpObj.getString("dial_code");

                //store additional codes
                item.setName(countryName);
                item.setCode(countryIso);
                item.setDialCode(dialCode);

                // The ISO code is lowercased and then compared ignoring case with the server's
                // country codes, so "MY" from the server matches "my" built here.
                countryIso = countryIso.toLowerCase();

                boolean exists = false;

                // A linear scan over the fetched countries runs for each JSON entry, so the cost
                // is entries × countries comparisons.
                for(int i=0;i<countries.size();i++){
                    CountryItem tmpCountryItem = countries.get(i);

                    if(tmpCountryItem.getCode().equalsIgnoreCase(countryIso)){
                        exists = true;
                        break;
                    }
                }

                if(exists) {
                    // A dial_code of "60" yields the label "<name> (+60)" and the stored dial code
                    // "+60". The same "+" form is what the default matching below compares
                    // against.
                    countryLabels.add(countryName + " (+" + dialCode + ")");
                    dialCodes.add("+"+dialCode);
                    countryCodeItems.add(item);
                }
            }

        }catch(JSONException je){
            je.printStackTrace();
        }

        // The spinner adapter was built over these lists in populateForm, so it is told that their
        // contents changed. This also happens after a parse error, which leaves a partial list.
        countryCodeAdapter.notifyDataSetChanged();

        int selectedIndex=0;

        //match for default
        for(int i=0;i<dialCodes.size();i++){

            // With an empty argument, the "+60" entry is chosen. Otherwise "+" plus the argument
            // is matched, so "65" matches "+65". Without a match the first entry stays selected.
            if(defaultCountryDial.equalsIgnoreCase("")){

                if(dialCodes.get(i).equals("+60")){

                    selectedIndex = i;
                }

            } else{

                if(dialCodes.get(i).equals("+"+defaultCountryDial)){

                    selectedIndex = i;
                }
            }

        }

        // When no country matched, dialCodes is empty and selectedIndex 0 fails this check, so
        // setSelection is skipped on the empty spinner.
        if(selectedIndex< dialCodes.size()){
            countryCodeSpinner.setSelection(selectedIndex);
        }
    }

    /**
     * The order matters here. Extras, theme colors and localized resources must be ready before
     * populateForm runs, because populateForm parses secondaryColor and buttonColor and reads
     * strings from resources. The views must also be bound first, because populateForm writes to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_cashout_add);

        context = this;

        // The screen requires intent extras; getExtras returns null without them and the next line
        // would fail. "bank_acc_id" defaults to the empty string, which puts the form in
        // new-account mode.
        Bundle extras= getIntent().getExtras();
        logoUrl = extras.getString("logo_url");
        companyId = extras.getString("company_id");
        companyName = extras.getString("company_name");

        userName = extras.getString("name");
        userEmail = extras.getString("email");

        bankAccountId = extras.getString("bank_acc_id","");

        loginPage = new LoginPage();

        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);

        SharedPreferences sessionPref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = sessionPref.getString("agent","null");

        //default color
        SharedPreferences sharedPref = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = sharedPref.getString("primary", "null");
        secondaryColor = sharedPref.getString("secondary", "null");
        tertiaryColor = sharedPref.getString("tertiary", "null");
        quaternaryColor = sharedPref.getString("quaternary", "null");
        quinaryColor = sharedPref.getString("quinary", "null");
        buttonColor = sharedPref.getString("button", "null");
        titleColor = sharedPref.getString("title", "null");
        dashboardColor = sharedPref.getString("dashboard", "null");
        navTopColor = sharedPref.getString("nav_top","null");
        logoColor = sharedPref.getString("logo","null");
        iconColor = sharedPref.getString("icon", "null");
        toolbarColor = sharedPref.getString("toolbar","null");
        transparentAlpha = sharedPref.getInt("transparent",0);

        //toolbar colour
        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar runs after the toolbar is colored and its title is blanked, so the
        // action bar shows no text.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is synced and then its indicator is disabled, so no hamburger icon appears.
        // The drawer is opened from the right by the menu item handled in onOptionsItemSelected.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        //language
        SharedPreferences language = getSharedPreferences("LanguageChoices", MODE_PRIVATE);

        languageCode = language.getString("language", "en");
        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);

        // updateLocale returns a context configured for languageCode. Only its resources are kept,
        // and they are used for every string on the screen.
        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        resources = localizedContext.getResources();

        // SOFT_INPUT_ADJUST_RESIZE shrinks the layout when the keyboard opens, so the lower fields
        // and the confirm button can still be reached.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        accountNoTitle = findViewById(R.id.txtAccNoTitle);
        bankNameTitle = findViewById(R.id.txtBankName);
        fullNameTitle = findViewById(R.id.txtFullNameTitle);
        phoneTitle = findViewById(R.id.txtPhoneTitle);
        emailTitle = findViewById(R.id.txtEmailTitle);
        countryTitle = findViewById(R.id.txtCountryTitle);

        accountNoInput = findViewById(R.id.etAccNo);
        bankNameInput = findViewById(R.id.etBankName);
        fullNameInput = findViewById(R.id.etFullName);
        phoneInput = findViewById(R.id.etPhone);
        emailInput = findViewById(R.id.etEmail);
        countryText = findViewById(R.id.txtCountry);
        countryCodeSpinner = findViewById(R.id.spinner_countrycode);
        selectBankLayout = findViewById(R.id.select_bank);

        confirmButton = findViewById(R.id.btnConfirm);
        deleteLayout = findViewById(R.id.delete_layout);

        deleteText = findViewById(R.id.txtDelete);

        // populateForm starts the asynchronous load, so the listeners below are attached while the
        // bank and country lists may still be empty.
        populateForm();

        countryText.setOnClickListener(new ReferralCashoutAddClickListener2(this));
        countryCodeSpinner.setOnItemSelectedListener(new CashoutSpinnerListener(this));
        bankNameInput.setOnClickListener(new ReferralAddClickListener(this));
        selectBankLayout.setOnClickListener(new AddCashoutListener(this));
        bankNameInput.setOnFocusChangeListener(new FocusGainListener(this));
        confirmButton.setOnClickListener(new CashoutSubmitListener2(this));
        deleteText.setOnClickListener(new DeleteBankClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The menuRight item toggles the drawer anchored on the right side. Every other item falls
        // through to the default handling.
        if (item.getItemId() == R.id.menuRight) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);

            } else {
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * DeleteBankAccountTask posts a delete for bankAccountId. It reports the outcome through the
     * same three branches as SaveBankAccountTask: an error alert, an alert with the server
     * message, or a toast followed by finishing the screen.
     */
    public class DeleteBankAccountTask extends AsyncTask<String, String, String> {

        String statusMessage,successMessage;
        boolean hasError=false;
        String errorMessage="",extraText="";

        @Override
        protected void onPreExecute(){

        }

        @Override
        protected String doInBackground(String[] urls) {

            String requrl,param;

            param = "&customer_bank_account_id[]="+bankAccountId;
            // The Content-Length header is computed from the UTF-8 byte count of param. writeBytes
            // sends one byte per char, so the two agree while param stays ASCII.
            int postData_length = param.getBytes(Charset.forName("UTF-8")).length;

            requrl=getResources().getString(R.string.app_url_api_hotel)+"?module=CustomerBankAccount&action=delete&company_id="+companyId+"&agent="+agent+"&dev=1";

            // appendLanguage adds "&lang=<code>" so the server can answer in the user's language.
            requrl = appendLanguage(requrl);

            try {
                URL url = new URL(requrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postData_length));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                // getResponseCode blocks until the server replies. For an error status,
                // getInputStream below throws an IOException, which ends up in the hasError path.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + requrl);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);


                final BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                final StringBuilder out = new StringBuilder();

                String line;
                // readLine strips line breaks, so the body is joined into a single string. This
                // does not matter for JSON parsing.
                while ((line = in.readLine()) != null) {
                    out.append(line);
                }
                in.close();


                //printing result from response
                System.out.println("Result : " + out.toString());

                try{
                    JSONObject object = new JSONObject(out.toString());
                    String status = object.getString("status");
                    statusMessage = object.getString("message");

                    // When status is OK, statusMessage is set to the sentinel "none" and the
                    // message moves to successMessage. For any other status, statusMessage keeps
                    // the server's message and onPostExecute shows it as an alert. A missing
                    // "status" or "message" key throws JSONException.
                    if (status.equals("OK")){
                        statusMessage= "none";
                        successMessage = object.getString("message");

                    }

                }catch (JSONException je)
                {
                    Log.e("error",  "cannot fetch data 0" + je);
                    hasError = true;
                    errorMessage = je.getMessage()+ out.toString();
                }

            } catch (IOException e) {
                Log.e("error",  "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        /**
         * onPostExecute runs on the UI thread, so the alert, the toast and finish() are allowed
         * here. Only the final branch closes the screen, returning to the previous activity.
         */
        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            if(hasError){
                showAlert(errorMessage);
            }else{
                if(!statusMessage.equals("none")){
                    showAlert(statusMessage);
                }else{

                    Toast.makeText(getApplicationContext(), successMessage,
                            Toast.LENGTH_LONG).show();
                    Referral_Cashout_Add.this.finish();

                }
            }

        }
    }

    /**
     * CashoutAdapter keeps a single-choice selection over the countries. selectedPosition starts
     * at -1 and takes the first bound row whose item is already selected. From then on, binding
     * rewrites each row's selected flag to match it, so at most one bound item keeps the tick.
     */
    public class CashoutAdapter extends RecyclerView.Adapter<CashoutAdapter.CashoutItemHolder> {

        int selectedPosition = -1;

        Context context;
        Dialog dialog;
        public class CashoutItemHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            boolean selected = true;

            public CashoutItemHolder(View itemView) {
                super(itemView);

                itemLayout =  itemView.findViewById(R.id.item_layout);
                tickImage =  itemView.findViewById(R.id.img_tick);
                nameText = itemView.findViewById(R.id.txtCountryName);

                // The tick is tinted with tertiaryColor, which must parse as a color or the holder
                // constructor fails.
                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));

            }
        }

        ArrayList<CountryItem> items;

        public CashoutAdapter(Context c, ArrayList<CountryItem> data, Dialog dialog) {
            super();
            this.context = c;
            this.items = data;
            this.dialog = dialog;
        }

        @Override
        public int getItemViewType(int position) {

            // Returning the position as the view type gives every row its own type. RecyclerView
            // then never reuses a holder for a different position, and onCreateViewHolder runs
            // once for each row that is shown.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public CashoutItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.cv_list_choose, parent, false);
            CashoutItemHolder vh = new CashoutItemHolder(itemView);

            return vh;
        }

        @Override
        public void onBindViewHolder(final CashoutItemHolder holder, final int position) {

            final CountryItem singleItem = items.get(position);

            holder.nameText.setText(singleItem.getName());

            // Example: if item 7 arrives selected from the server, selectedPosition becomes 7 when
            // row 7 is first bound. Rows bound later are then forced to unselected unless they are
            // row 7.
            if(selectedPosition==-1){
                if(singleItem.isSelected()){
                    selectedPosition=position;
                }
            }

            if(selectedPosition==position){
                singleItem.setSelected(true);
                holder.selected = true;

            }else if(selectedPosition != position){
                singleItem.setSelected(false);
                holder.selected = false;

            }

            // An unselected row hides the tick with GONE, so the circle image set here is never
            // visible. Only selected rows show an icon.
            if(singleItem.isSelected()){
                holder.tickImage.setImageResource(R.drawable.ic_tick_filled);
                holder.tickImage.setVisibility(View.VISIBLE);
            }else{
                holder.tickImage.setImageResource(R.drawable.ic_circle_line);
                holder.tickImage.setVisibility(View.GONE);
            }

            holder.selected = singleItem.isSelected();

            // The click handler receives this adapter, the holder, the position and the item, so
            // it can change the selection state that onBindViewHolder reads.
            holder.itemLayout.setOnClickListener(new CashoutOptionClickListener(this, holder, position, singleItem));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * BankAdapter uses the same single-choice model as CashoutAdapter, applied to the bank list
     * and with its own click handler. A server-selected bank becomes selectedPosition when its row
     * is first bound.
     */
    public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

        int selectedPosition = -1;

        Context context;
        Dialog dialog;
        public class BankViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView tickImage;
            TextView nameText;
            boolean selected = true;

            public BankViewHolder(View itemView) {
                super(itemView);

                itemLayout =  itemView.findViewById(R.id.item_layout);
                tickImage =  itemView.findViewById(R.id.img_tick);
                nameText = itemView.findViewById(R.id.txtCountryName);

                ImageViewCompat.setImageTintList(tickImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));

            }
        }

        ArrayList<BankItem> items;

        public BankAdapter(Context c, ArrayList<BankItem> data, Dialog dialog) {
            super();
            this.context = c;
            this.items = data;
            this.dialog = dialog;
        }

        @Override
        public int getItemViewType(int position) {

            // Each position again gets its own view type, so bank row holders are never reused
            // across positions.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View itemView = inflater.inflate(R.layout.cv_list_choose, parent, false);

            return new BankViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final BankViewHolder holder, final int position) {

            final BankItem singleItem = items.get(position);

            holder.nameText.setText(singleItem.getName());

            if(selectedPosition==-1){
                if(singleItem.isSelected()){
                    selectedPosition=position;
                }
            }

            if(selectedPosition==position){
                singleItem.setSelected(true);
                holder.selected = true;

            }else if(selectedPosition != position){
                singleItem.setSelected(false);
                holder.selected = false;

            }

            if(singleItem.isSelected()){
                holder.tickImage.setImageResource(R.drawable.ic_tick_filled);
                holder.tickImage.setVisibility(View.VISIBLE);
            }else{
                holder.tickImage.setImageResource(R.drawable.ic_circle_line);
                holder.tickImage.setVisibility(View.GONE);
            }

            holder.selected = singleItem.isSelected();

            holder.itemLayout.setOnClickListener(new ReferralCashoutItemClickListener(this, holder, position, singleItem));

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * LoadBankAccountTask fetches the account, countries and banks in one GET request. It fills
     * the fields below and the shared lists on the worker thread, and then applies them to the
     * form in onPostExecute.
     */
    public class LoadBankAccountTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        boolean hasError=false;
        String errorMessage="";
        String status="";

        String customerId=null;
        String bankCode=null;
        String bankName=null;
        String country=null;
        String countryName = null;
        String accountNo = null;
        String fullName = null;
        String countryCode = null;
        String telNo = null;
        String email = null;

        boolean isDeleted = false;
        String dateInsert = null;
        String dateUpdate = null;

        @Override
        protected void onPreExecute(){

            // The progress dialog is created on the UI thread before the request starts. Because
            // it cannot be cancelled, it blocks the form until onPostExecute dismisses it.
            pd = Referral_Cashout_Add.createProgressDialog(context);
            pd.show();

        }

        @Override
        protected String doInBackground(String[] urls) {

            String requrl="";

            // The account id is added only when editing. For bankAccountId "15" and language "en",
            // the URL ends
            // "?module=CustomerBankAccount&customer_bank_account_id=15&agent=<agent>&company_id=<id>&lang=en".
            requrl = getResources().getString(R.string.app_url_api_hotel)+"?module=CustomerBankAccount";

            if(!bankAccountId.equals("")){
                requrl=requrl+"&customer_bank_account_id="+bankAccountId;
            }

            requrl = requrl+"&agent="+agent+"&company_id="+companyId;

            requrl = appendLanguage(requrl);

            try {
                URL url = new URL(requrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + requrl);
                System.out.println("Response Code : " + responseCode);

                final BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                final StringBuilder out = new StringBuilder();

                String line;
                while ((line = in.readLine()) != null) {
                    out.append(line);
                }
                in.close();

                //printing result from response
                System.out.println(out.toString());

                try{
                    JSONObject responseObject = new JSONObject(out.toString());
                    // The response must contain a "result" object; without it, JSONException sets
                    // hasError. Inside it, the account, "countries" and "banks" sections are each
                    // optional and checked with has().
                    JSONObject data = responseObject.getJSONObject("result");

                    if(data.has("customer_bank_account")){

                        // Every account key except is_deleted is read with getString and is
                        // therefore required. One missing key sends the whole response to the
                        // error path, even when the country and bank lists would have parsed.
                        JSONObject innerData = data.getJSONObject("customer_bank_account");
                        customerId = innerData.getString("customer_id");
                        bankCode = innerData.getString("bank");
                        bankName = innerData.getString("bank_name");
                        country = innerData.getString("country");
                        countryName = innerData.getString("country_name");
                        accountNo = innerData.getString("account_no");

                        fullName = innerData.getString("full_name");
                        countryCode = innerData.getString("country_code");
                        telNo = innerData.getString("tel_no");
                        email = innerData.getString("email");

                        // is_deleted is optional, and only the exact string "1" sets isDeleted.
                        if(innerData.has("is_deleted")){
                            if(innerData.getString("is_deleted").equals("1")){
                                isDeleted = true;
                            }
                        }

                        dateInsert = innerData.getString("date_insert");
                        dateUpdate = innerData.getString("date_update");
                    }

                    if(data.has("countries")){
                        JSONArray countryData = data.getJSONArray("countries");

                        for(int n=0;n<countryData.length();n++){
                            JSONObject innerData = countryData.getJSONObject(n);
                            CountryItem item = new CountryItem();

                            String isoCode = innerData.getString("iso_code");
                            String tmpCountryName = "";
                            if(innerData.has("name")){
                                tmpCountryName = innerData.getString("name");
                            }

                            boolean isSelected = false;

                            // A country starts selected when its iso_code equals the account's
                            // country, ignoring case. For a new account, country is null,
                            // equalsIgnoreCase(null) is false, and no country is preselected.
                            if(isoCode.equalsIgnoreCase(country)){
                                isSelected = true;
                            }

                            item.setName(tmpCountryName);
                            item.setCode(isoCode);
                            item.setSelected(isSelected);
                            // Items are appended to the activity's countries list from this worker
                            // thread. populateForm cleared that list before starting the task.
                            countries.add(item);

                        }
                    }

                    if(data.has("banks")){
                        JSONArray bankData = data.getJSONArray("banks");

                        for(int n=0;n<bankData.length();n++){
                            JSONObject innerData = bankData.getJSONObject(n);

                            String Name = innerData.getString("name");
                            String Code = innerData.getString("code");

                            boolean isSelected = false;

                            // A bank is preselected only on an exact, case-sensitive code match
                            // with the account's bank. A null bankCode matches nothing.
                            if(Code.equals(bankCode)){
                                isSelected = true;
                            }

                            BankItem item = new BankItem();

                            item.setCode(Code);
                            item.setName(Name);
                            item.setSelected(isSelected);

                            banks.add(item);
                        }
                    }

                }catch (JSONException je)
                {
                    Log.e("error",  "cannot fetch data 0" + je);
                    hasError = true;
                    errorMessage = je.getMessage()+" \n "+out.toString();
                }

            } catch (IOException e) {
                Log.e("error",  "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            // The progress dialog is dismissed first, so an error alert does not appear underneath
            // it.
            pd.dismiss();
            if(hasError){
                showAlert(errorMessage);
            }else{
                // status starts as the empty string, so the "login" branch runs checkSession only
                // if status is set to "login". Otherwise the form is filled.
                if(status.equals("login")){
                    checkSession();

                }else{

                    //country code
                    populateCountryCodes(defaultCountryCode);

                    // The inputs are filled only when editing. populateForm left them empty or
                    // showing hints for a new account.
                    if(!bankAccountId.equals("")){

                        bankNameInput.setText(bankName);
                        accountNoInput.setText(accountNo);
                        fullNameInput.setText(fullName);
                        phoneInput.setText(telNo);
                        countryText.setText(countryName);
                        emailInput.setText(email);
                    }

                }
            }

        }
    }

    /**
     * SaveBankAccountTask receives the form values through its constructor and posts them with
     * action=save. The same action both creates and updates; isNewAccount decides which by
     * including the id or not.
     */
    public class SaveBankAccountTask extends AsyncTask<String, String, String> {

        boolean hasError=false;
        String errorMessage="",extraText="";

        String accountNo="";
        String bankCode="";
        String telNo="";
        String email="";
        String country="";
        String telCountryCode="";
        String fullName="";

        String statusMessage,successMessage;

        @Override
        protected void onPreExecute(){

        }

        public SaveBankAccountTask(String bank_code, String acc_no, String fullname, String country_code, String tel_no, String acc_email, String acc_country){

            this.bankCode = bank_code;
            this.accountNo = acc_no;
            this.fullName = fullname;
            // telCountryCode holds the phone dial code, while country holds the account's country
            // code. The two are sent as country_code and country respectively.
            this.telCountryCode = country_code;
            this.telNo = tel_no;
            this.email = acc_email;
            this.country = acc_country;
        }

        //form-encode a value so user input cannot break the request body
        private String encodeValue(String value){
            try {
                return URLEncoder.encode(String.valueOf(value), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return String.valueOf(value);
            }
        }

        @Override
        protected String doInBackground(String[] urls) {

            String requrl,param;

            // Every value is form-encoded. URLEncoder output is pure ASCII, so for these values
            // the UTF-8 byte count used for Content-Length equals the number of bytes writeBytes
            // sends.
            param="&account_no="+encodeValue(accountNo)+"&bank="+encodeValue(bankCode)+"&full_name="+encodeValue(fullName)+"&email="+encodeValue(email)+"&country="+encodeValue(country)+"&country_code="+encodeValue(telCountryCode)+"&tel_no="+encodeValue(telNo);

            // Only updates carry customer_bank_account_id, and bankAccountId is appended without
            // encoding.
            if(!isNewAccount){
                //update existing account
                param = param+"&customer_bank_account_id="+bankAccountId;
            }

            int postData_length = param.getBytes(Charset.forName("UTF-8")).length;

            requrl=getResources().getString(R.string.app_url_api_hotel)+"?module=CustomerBankAccount&action=save&company_id="+companyId+"&agent="+agent;

            requrl = appendLanguage(requrl);

            try {
                URL url = new URL(requrl);
                // The cast to HttpsURLConnection requires the configured API URL to use https.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postData_length));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(param);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + requrl);
                System.out.println("Post parameters : " + param);
                System.out.println("Response Code : " + responseCode);


                final BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                final StringBuilder out = new StringBuilder();

                String line;
                while ((line = in.readLine()) != null) {
                    out.append(line);
                }
                in.close();


                //printing result from response
                System.out.println("Result : " + out.toString());

                try{
                    JSONObject object = new JSONObject(out.toString());
                    String status = object.getString("status");
                    statusMessage = object.getString("message");

                    // As in the delete task, "none" in statusMessage marks success, and the server
                    // message moves to successMessage for the toast.
                    if (status.equals("OK")){
                        statusMessage= "none";
                        successMessage = object.getString("message");

                    }

                }catch (JSONException je)
                {
                    Log.e("error",  "cannot fetch data 0" + je);
                    hasError = true;
                    errorMessage = je.getMessage()+ out.toString();
                }

            } catch (IOException e) {
                Log.e("error",  "cannot fetch data 1" + e);
                hasError = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);

            // When hasError is false, statusMessage was set by the parse step, which always
            // assigns it before the status check.
            if(hasError){
                showAlert(errorMessage);
            }else{
                if(!statusMessage.equals("none")){
                    showAlert(statusMessage);
                }else{

                    Toast.makeText(getApplicationContext(), successMessage,
                            Toast.LENGTH_LONG).show();
                    Referral_Cashout_Add.this.finish();

                }
            }

        }
    }

    @Override
    public void onPause(){

        super.onPause();
    }

    @Override
    public void onResume(){
        // The language is reread on every resume, so pickers opened later use titles in any newly
        // chosen language. Form labels set in populateForm are not re-set here. The drawer menu is
        // rebuilt with the loginStatus captured in onCreate, and the session check runs only when
        // that status is "1".
        super.onResume();

        SharedPreferences language = getSharedPreferences("LanguageChoices", MODE_PRIVATE);

        languageCode=language.getString("language","en");

        LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode);

        localizedContext = LocaleHelper.updateLocale(context, languageCode);
        resources = localizedContext.getResources();

        DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(context, drawerList,additionalDrawerList, loginStatus,drawerLayout);

        if (loginStatus.equals("1")){

            checkSession();
        }

    }

    /**
     * CountryItem holds the server's iso_code in code, together with a selected flag.
     * LoadBankAccountTask sets that flag, and CashoutAdapter rewrites it while binding.
     */
    public class CountryItem{
        String name;
        String code;
        boolean selected;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * getValue returns the same code as getCode.
         */
        public String getValue() {
            return code;
        }
    }

    /**
     * In CountryCodeItem, getCountryCode and getDialCode both return the dial code without the
     * "+". The ISO code stored through setCode has no getter.
     */
    public class CountryCodeItem{
        String name;
        String code;
        String dialCode;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDialCode(String dialCode) {
            this.dialCode = dialCode;
        }

        public String getDialCode() {
            return dialCode;
        }

        public String getCountryCode() {
            return dialCode;
        }
    }

    /**
     * BankItem pairs a bank's display name with the code sent as "bank" when saving. Its selected
     * flag is seeded from the loaded account and rewritten by BankAdapter.
     */
    public class BankItem{
        String name;
        String code;
        boolean selected;

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getValue() {
            return code;
        }
    }

    /**
     * With a loaded bank list, onBankFieldClick hides the keyboard, opens the picker and makes the
     * field non-focusable, so the bank can only be chosen from the list. With no banks, the field
     * is made focusable and enabled, the keyboard is shown, and the user can type the bank name.
     */
    public void onBankFieldClick(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if(banks.size()>0){
            //do normal
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            showBankPicker();
            bankNameInput.setFocusable(false);
        }else{
            //allow input
            bankNameInput.setFocusable(true);
            bankNameInput.setEnabled(true);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            bankNameInput.requestFocus();
        }

    }

    public void populateForm(){

        // The mode comes only from whether an id was passed in the extras, so this must run after
        // onCreate has read bankAccountId.
        if(bankAccountId.equals("")){
            isNewAccount = true;
        } else{
            isNewAccount = false;
        }

        //button color
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(gd.RECTANGLE);
        // All eight radii are 10, so every corner of the button is rounded by 10 px.
        gd.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        gd.setColor(Color.parseColor(secondaryColor));

        confirmButton.setBackgroundDrawable(gd);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

        // An existing account gets the delete row and an update label; a new one hides the row and
        // shows the submit label.
        if(isNewAccount){
            deleteLayout.setVisibility(View.GONE);

            confirmButton.setText(resources.getString(R.string.submit));

        } else{
            deleteLayout.setVisibility(View.VISIBLE);

            confirmButton.setText(resources.getString(R.string.update));
        }

        accountNoTitle.setText(resources.getString(R.string.bank_account_no));
        bankNameTitle.setText(resources.getString(R.string.bank));
        fullNameTitle.setText(resources.getString(R.string.fullname));
        phoneTitle.setText(resources.getString(R.string.phone_no));
        emailTitle.setText(resources.getString(R.string.email));
        countryTitle.setText(resources.getString(R.string.country));

        deleteText.setText(resources.getString(R.string.delete_address));
        countryText.setText(resources.getString(R.string.set_country));

        // The bank and account inputs are emptied so a new account starts blank. For an edit,
        // LoadBankAccountTask fills them after it returns.
        bankNameInput.setText("");
        accountNoInput.setText("");

        accountNoInput.setHint(resources.getString(R.string.bank_account_no));
        bankNameInput.setHint(resources.getString(R.string.set_bank));

        // These hints are fixed sample values and are not taken from the localized resources.
        fullNameInput.setHint("John");
        emailInput.setHint("abc@mail.net");
        phoneInput.setHint("0123456789");

        // All five lists are cleared before the load, so calling populateForm again does not
        // duplicate countries, banks or spinner entries.
        banks.clear();
        countries.clear();
        countryCodeItems.clear();
        dialCodes.clear();
        countryLabels.clear();

        countryCodesJson = getString(R.string.CountryCodes);

        // The spinner adapter is built over countryLabels and dialCodes while they are empty.
        // populateCountryCodes fills them later and calls notifyDataSetChanged.
        countryCodeAdapter = new TextListAdapter(context,R.layout.spinner_item,countryLabels,dialCodes);
        countryCodeSpinner.setAdapter(countryCodeAdapter);

        // The load starts only after the lists are cleared and the adapter is in place, because
        // the task appends to the lists and its onPostExecute refreshes the spinner.
        new LoadBankAccountTask().execute();
    }

    /**
     * appendLanguage reads the language preference on each call and also stores it in
     * languageCode; the tasks call it from their worker threads. The parameter is skipped when the
     * code is empty or "null". For example, "ms" turns "…&agent=a" into "…&agent=a&lang=ms".
     */
    public String appendLanguage(String url){

        SharedPreferences language = getSharedPreferences("LanguageChoices", MODE_PRIVATE);

        languageCode=language.getString("language","en");
        String urlWithLang = url;

        if(!languageCode.isEmpty() && !languageCode.equalsIgnoreCase("null")){
            urlWithLang = url +"&lang="+languageCode;
        }

        return urlWithLang;
    }

    /**
     * show() runs before setContentView because the dialog installs its default layout when it is
     * first shown, and that would replace a layout set earlier. A BadTokenException means the
     * activity window is already gone, and the dialog is still returned so callers can show() and
     * dismiss() it. The background is fully transparent, so only the custom layout is
     * visible.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {

            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // The dialog cannot be cancelled, so the back key cannot hide it while LoadBankAccountTask
        // runs. Only pd.dismiss() in onPostExecute removes it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * showBankPicker builds a bottom dialog listing the loaded banks, styled like the country
     * picker but with three height bands instead of two.
     */
    private void showBankPicker()  {

        LayoutInflater layoutInflater = getLayoutInflater();
        View titleView = layoutInflater.inflate(R.layout.popup_list, null);

        RelativeLayout titleLayout = titleView.findViewById(R.id.title_layout);
        TextView nameText = titleView.findViewById(R.id.txtBigTitle);
        Button dismissButton = titleView.findViewById(R.id.exitBtn);
        final RecyclerView recyclerView = titleView.findViewById(R.id.rv_list);

        //background drawable
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(gd.RECTANGLE);
        gd.setCornerRadii(new float[]{30,30,30,30,0,0,0,0});
        gd.setColor(Color.parseColor(toolbarColor));

        titleLayout.setBackgroundDrawable(gd);
        nameText.setTextColor(getResources().getColor(R.color.white));
        nameText.setText(resources.getString(R.string.set_bank));

        SharedPreferences prefRes = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        prefRes.getInt("Width", 700);
        int height = prefRes.getInt("Height", 1800);
        int pxHeight=0;
        // With the default height of 1800: 13 or more banks give 1494 px, 6 to 12 give 990 px, and
        // 5 or fewer keep the dialog's own height, because lp.height is overridden only when there
        // are more than 5 banks.
        if( banks.size() > 12){

            pxHeight = (int)((double)height * 0.83);
        } else if(banks.size() <= 5){

            pxHeight = 0;

        }else{

            pxHeight = (int)((double)height * 0.55);
        }

        //generate dialog
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(titleView);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if(banks.size() > 5){
            lp.height = pxHeight;
        }

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        // Like the country picker, the adapter is attached after the dialog is shown and is handed
        // the dialog for its row click handler.
        BankAdapter adapter = new BankAdapter(context, banks, dialog);

        LinearLayoutManager manager = new LinearLayoutManager(
                context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        // The last selected bank decides the scroll target, with index 0 when none is selected.
        // Its row is placed 200 px below the top of the list.
        int selectedPosition=0;
        for (int n = 0; n < banks.size(); n++) {
            if(banks.get(n).isSelected()){
                selectedPosition=n;
            }

        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mLayoutManager.scrollToPositionWithOffset(selectedPosition, 200);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //exit
                dialog.dismiss();
            }
        });
    }

    /**
     * showAlert builds the dialog on the activity context, so it must be called on the UI thread;
     * the tasks call it from onPostExecute. The title is a single space rather than empty, and the
     * OK button is handled by CashoutDialogCancelListener.
     */
    public void showAlert(String msg){

        AlertDialog.Builder alert = new AlertDialog.Builder(
                context);
        alert.setTitle(" ");
        alert.setMessage(msg);

        alert.setNegativeButton("OK",
                new CashoutDialogCancelListener(this));

        alert.show();
    }

}
