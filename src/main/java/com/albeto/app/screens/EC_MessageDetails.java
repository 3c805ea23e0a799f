/*
 * Shows the messages of one discussion thread and refreshes them every time the screen resumes.
 * onCreate reads the thread id and names from the intent, the login status, the theme colours and
 * the country settings, then builds the toolbar, drawer, back button and add button. onResume
 * rebuilds the drawer and, when status is "1", runs the agent check; it then calls loadScreen.
 * loadScreen rereads the settings, resets the shared messages list and adapter, and starts
 * FetchMessagesTask. That task GETs the thread with Basic auth, and onPostExecute either shows an
 * error dialog or hands the body to parseMessages, which fills the list the adapter draws.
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
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_MessageDetails extends androidx.appcompat.app.AppCompatActivity
{
    Context context;
    LoginPage loginPage;
    String status;
    String agent;

    DrawerLayout drawerLayout;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    RecyclerView drawerRecycler;
    RecyclerView additionalDrawerRecycler;

    Button addButton;
    /**
     * Starts empty, is set to the country currency in loadScreen, and is replaced by
     * currency_info.currency_code when the response carries it.
     */
    String currencyCode = "";
    MessageAdapter messageAdapter;

    LinearLayoutManager messageLayoutManager;

    boolean initialFlag = true;
    boolean secondaryFlag = false;
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, logoColor, dashboardColor, iconColor, navTopColor, toolbarColor, quaternaryColor, quinaryColor;
    int transparency;

    int spanCount = 2;
    String firstName = "", lastName = "";

    /**
     * Used both in the request path and in the intent that startActivityForResult builds, so the
     * two always point at the same thread.
     */
    String threadId = "";

    /**
     * The same list object is passed to every MessageAdapter, so parseMessages only has to append
     * here and notify the adapter.
     */
    ArrayList<Message> messages = new ArrayList<>();

    RecyclerView itemRecycler;

    String companyId, companyName, countryIsoCode, csCartUrl, countryFlagUrl, currency, skey, languageCode, languageName, languageFlag, language;

    LinearLayout backButtonLayout;
    ImageView backImage;
    TextView backText;

    /**
     * Runs the agent check only when a real value is stored; the "null" default means the key is
     * missing, and an empty string is also skipped.
     */
    private void loginIfAgentSet()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        String agent = sharedPreferences.getString("agent", "null");

        if( !agent.equals("") && !agent.equals("null") )
        {
            new AgentChecker().check(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_messagedetails);

        context = this;

        Bundle bundle = getIntent().getExtras();

        if( bundle != null )
        {
            // Each extra falls back to "" when it is absent; an empty thread id still yields a
            // request whose path ends in "/".
            threadId = bundle.getString("thread_id", "");

            firstName = bundle.getString("firstname", "");
            lastName = bundle.getString("lastname", "");
        }

        loginPage = new LoginPage();
        // Later compared with "1" to decide whether the request uses the stored agent value or the
        // default auth string from resources.
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);


        SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        agent = sharedPreferences.getString("agent", "null");

        // Every colour here is later passed to Color.parseColor, which throws on the "null"
        // default, so these keys must hold valid colour strings before this screen opens.
        sharedPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPreferences.getString("primary", "null");
        secondaryColor = sharedPreferences.getString("secondary", "null");
        tertiaryColor = sharedPreferences.getString("tertiary", "null");
        quaternaryColor = sharedPreferences.getString("quaternary", "null");
        quinaryColor = sharedPreferences.getString("quinary", "null");
        buttonColor = sharedPreferences.getString("button", "null");
        titleColor = sharedPreferences.getString("title", "null");
        dashboardColor = sharedPreferences.getString("dashboard", "null");
        navTopColor = sharedPreferences.getString("nav_top", "null");
        logoColor = sharedPreferences.getString("logo", "null");
        iconColor = sharedPreferences.getString("icon", "null");
        toolbarColor = sharedPreferences.getString("toolbar", "null");
        transparency = sharedPreferences.getInt("transparent", 0);

        // Must run before anything reads resources, because it sets resources and
        // localizedContext.
        loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        androidx.appcompat.app.ActionBarDrawerToggle actionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Hides the drawer indicator on the toolbar; the right drawer is opened through the
        // menuRight menu item instead.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);


        SharedPreferences preferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = preferences.getString("language", "en");

        String defaultLanguage = LocaleHelper.getLanguage(context);

        if( defaultLanguage.equalsIgnoreCase(language) )
        {
            // do nothing.
        }

        // Strings on this screen come from this locale-specific Resources object rather than from
        // getResources(), so they follow the stored language choice.
        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();

        backButtonLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);

        backText.setText( resources.getString(R.string.back) );

        backButtonLayout.setOnClickListener( new MessageDetailsCloseClickListener(this) );

        // Pans the window instead of resizing it when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        itemRecycler = findViewById(R.id.rv_item);
        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener( new MessageSendClickListener(this) );
    }

    Resources resources;
    Context localizedContext;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
            // The menu item toggles the right-hand drawer: it closes it if it is open and opens it
            // otherwise.
            if( drawerLayout.isDrawerOpen(Gravity.RIGHT) )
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

        // The drawer is rebuilt on every resume, so a login status that changed on another screen
        // is picked up.
        new DrawerMenuController().init(context, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);

        if( status.equals("1") )
        {
            loginIfAgentSet();
        }

        // Each resume clears the list and fetches the thread again, so the data shown always comes
        // from the latest request.
        loadScreen();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {

        // A null intent is replaced with one that reopens this same thread, carrying the current
        // thread id and names as extras.
        if( intent == null )
        {
            intent = new Intent(context, EC_MessageDetails.class);

            intent.putExtra("thread_id", threadId);
            intent.putExtra("firstname", firstName);
            intent.putExtra("lastname", lastName);

        }

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Any missing key is stored as the string "null", which would end up literally in the request
     * URL; csCartUrl, skey and languageCode feed that URL.
     */
    public void loadCountrySettings()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
        companyId = sharedPreferences.getString("company_id", "null");
        companyName = sharedPreferences.getString("name", "null");

        countryIsoCode = sharedPreferences.getString("country_iso_code", "null");
        csCartUrl = sharedPreferences.getString("cs_cart_url", "null");
        countryFlagUrl = sharedPreferences.getString("country_flag_url", "null");
        currency = sharedPreferences.getString("currency", "null");
        skey = sharedPreferences.getString("skey", "null");
        languageCode = sharedPreferences.getString("language_code", "null");
        languageName = sharedPreferences.getString("language_name", "null");
        languageFlag = sharedPreferences.getString("language_flag", "null");

        SharedPreferences preferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = preferences.getString("language", "en");

        String defaultLanguage = LocaleHelper.getLanguage(context);

        if( defaultLanguage.equals(language) )
        {
        }

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
    }

    public void loadScreen()
    {
        // load settings.
        loadCountrySettings();

        // The text is set again because loadCountrySettings may have switched the locale since
        // onCreate.
        backText.setText( resources.getString(R.string.back) );

        currencyCode = currency;

        // Without this clear, every resume would append a second copy of the thread to the shared
        // list.
        messages.clear();

        messageAdapter = new MessageAdapter(context, messages);
        messageLayoutManager = new LinearLayoutManager(context);


        itemRecycler.setLayoutManager(messageLayoutManager);
        itemRecycler.setAdapter(messageAdapter);

        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The corner radius and stroke width are in pixels: 15 for the corners and a 2-pixel
        // border in the secondary colour.
        shape.setCornerRadius(15);
        shape.setColor(getResources().getColor(R.color.white));
        shape.setStroke(2, Color.parseColor(secondaryColor));

        addButton.setBackgroundDrawable(shape);
        addButton.setText( resources.getString(R.string.add_new_message) );
        addButton.setTextColor( Color.parseColor(secondaryColor) );

        // AsyncTask instances run only once, so each loadScreen call creates a new task.
        FetchMessagesTask task = new FetchMessagesTask();
        task.execute();
    }

    public class FetchMessagesTask extends AsyncTask<String, String, String>
    {

        /**
         * Holds the results of the background work, which onPostExecute reads on the UI thread;
         * doInBackground itself always returns null.
         */
        ProgressDialog progressDialog;

        boolean failed = false;
        String errorMessage = "";

        /**
         * This is the task's own field, which starts as ""; it hides the activity's login status,
         * which the code reaches as EC_MessageDetails.this.status.
         */
        String status = "";
        String response = "";
        String spareA = "";
        String spareB = "";
        String spareC = "";

        @Override
        protected String doInBackground(String... strings)
        {
            String auth;
            String userAuth;

            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);

            auth = sharedPreferences.getString("agent", "null");
            userAuth = getResources().getString(R.string.protocol_auth_default);

            // When the login status is not "1", the agent value is replaced by the default auth
            // string from resources.
            if (!EC_MessageDetails.this.status.equals("1") ) {
                auth = userAuth;

            }


            String url = "";

            // The thread id goes into the _d path, and skey and the language code go in as query
            // parameters; none of the values are URL-encoded.
            url = csCartUrl + "/api.php?_d=VendorCommunicationExtend/" + threadId + "&ajax_custom=1&selected_section=discussion&skey=" + skey + "&sl=" + languageCode;

            try
            {
                URL obj = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // The auth value is sent as the Basic username with an empty password. For
                // example, "abc" becomes "abc:", which encodes to "YWJjOg==". NO_WRAP keeps a
                // trailing newline out of the header value.
                byte[] encoding = Base64.encode((auth +":").getBytes(),
                        Base64.NO_WRAP);
                conn.addRequestProperty("Authorization", "Basic " + new String(encoding));
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                // Only HTTP 200 reads the body; any other code is reported as "Bad Request",
                // whatever the actual status was.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                    //print result
                    System.out.println(response.toString());
                    this.response = response.toString();


                    try
                    {
                        // The parsed object is not kept; this parse only checks that the body is a
                        // JSON object, and on failure the error text has the raw body appended.
                        JSONObject responseObject = new JSONObject(this.response);

                    }
                    catch (JSONException e)
                    {
                        Log.e("error", "cannot fetch data 0" + e);

                        failed = true;
                        errorMessage = e.getMessage() + " \n " + response;
                    }

                }
                else
                {
                    failed = true;
                    errorMessage = "Bad Request";
                }
            }
            catch (IOException e)
            {
                Log.e("error", "cannot fetch data 1" + e);

                failed = true;
                errorMessage = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute()
        {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up for
            // the whole request.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            progressDialog.dismiss();

            // A failure is handled first; the parse runs only when the request succeeded and the
            // body was valid JSON.
            if( failed )
            {
                showErrorDialog(errorMessage);
            }
            else if ( status.equals("login") )
            {
                loginIfAgentSet();
            }
            else
            {
                parseMessages(response);
            }
        }
    }

    /**
     * The dialog is shown before its content view is swapped for the custom layout. A
     * BadTokenException from show(), which happens when the context's window cannot host a dialog,
     * is swallowed so a dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent window background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.albeto.app.screens.R.layout.progressdialog);
        return dialog;
    }

    public void showErrorDialog(String error)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // The title is a single space, so the dialog shows only the message and the OK button.
        alertDialog.setTitle(" ");
        alertDialog.setMessage( error );
        alertDialog.setNegativeButton("OK", new MessageDetailsCancelListener(this) );
        alertDialog.show();
    }

    /**
     * The body must be a JSON object with a "messages" array. Every item needs all eight keys,
     * because getString and getLong throw when a key is missing. On the first bad item the loop
     * stops: earlier items stay in the list and an error dialog shows the exception and the raw
     * body.
     */
    public void parseMessages(String responseData)
    {
        try
        {
            JSONObject responseObject = new JSONObject(responseData);

            // currency_info is optional; when it is present, currency_code is required.
            if( responseObject.has("currency_info") )
            {
                JSONObject currencyObject = responseObject.getJSONObject("currency_info");

                currencyCode = currencyObject.getString("currency_code");
            }

            JSONArray messageArray = responseObject.getJSONArray("messages");

            for( int i = 0; i < messageArray.length(); i++ )
            {
                JSONObject messageObject = messageArray.getJSONObject(i);

                String messageId = messageObject.getString("message_id");
                String userId = messageObject.getString("user_id");
                String threadId = messageObject.getString("thread_id");
                String firstName = messageObject.getString("firstname");
                String lastName = messageObject.getString("lastname");
                // The timestamp is read as seconds; the adapter multiplies it by 1000 before
                // formatting it.
                long timestamp = messageObject.getLong("timestamp");
                String message = messageObject.getString("message");
                String userType = messageObject.getString("user_type");

                Message message1 = new Message();
                message1.setMessageId( messageId );
                message1.setUserId( userId );
                message1.setThreadId( threadId );
                message1.setFirstName( firstName );
                message1.setLastName( lastName );
                message1.setTimestamp(timestamp);
                message1.setMessage(message);
                message1.setUserType(userType);

                messages.add(message1);
            }
        }
        catch (JSONException e)
        {
            Log.e("error", "cannot fetch data 0" + e);

            String errorMessage = e.getMessage() + " \n " + responseData;
            showErrorDialog(errorMessage);
        }

        // Runs on both the success and the error path, so messages parsed before a failure are
        // still shown.
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static class, so each Message keeps a reference to the activity that created
     * it.
     */
    public class Message
    {
        String messageId;
        String userId;
        String threadId;
        String firstName;
        String lastName;
        long timestamp;
        String message;
        String userType;

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMessage() {
            return message;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUserType() {
            return userType;
        }
    }

    public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>
    {

        Context context;

        ArrayList<Message> messages;

        public MessageAdapter(Context context, ArrayList<Message> messages)
        {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getItemCount() { return messages.size(); }


        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_communication, viewGroup, false);

            return new MessageViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MessageViewHolder viewHolder, int i)
        {

            Message message = messages.get(i);

            // "C" shows the sender's full name and the sample picture. "A" only sets black text,
            // so the name and image stay as the inflated layout has them. Any other type is shown
            // as the localized guest label.
            if( message.getUserType().equals("C") )
            {
                viewHolder.nameText.setText( message.getFirstName() + " " + message.getLastName() );
                viewHolder.userImage.setImageResource( R.drawable.sample_person );
                // Colours use the activity's getResources(), while the guest label uses the
                // localized resources field.
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.text_colour));
                viewHolder.messageText.setTextColor(getResources().getColor(R.color.text_colour));
            }
            else if ( message.getUserType().equals("A") )
            {
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.black));
                viewHolder.messageText.setTextColor(getResources().getColor(R.color.black));
            }
            else
            {
                viewHolder.nameText.setText(resources.getString(R.string.guest));
                viewHolder.userImage.setImageResource( R.drawable.sample_person );
                viewHolder.nameText.setTextColor(getResources().getColor(R.color.text_colour));
                viewHolder.messageText.setTextColor(getResources().getColor(R.color.text_colour));
            }

            viewHolder.messageText.setText( message.getMessage() );

            // A zero or negative timestamp leaves the date view as the layout inflated it.
            if( message.getTimestamp() > 0 )
            {
                long timestamp = message.getTimestamp();

                // Converts seconds to milliseconds for Date; for example, 1700 becomes 1,700,000.
                timestamp = timestamp * 1000;

                Date date = new Date(timestamp);

                // The month name and AM/PM marker use Locale.US, while the time is shown in the
                // device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);

                String dateText = sdf.format(date);

                viewHolder.dateText.setText(dateText);

            }

        }
        @Override
        public long getItemId(int position)
        {
            // The id is simply the position, so an item's id changes whenever the list is rebuilt.
            return position;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Each position gets its own view type, so a holder is only ever reused for the same
            // position. This keeps the "A" rows from showing a name or image left behind by
            // another row.
            return position;
        }

        public class MessageViewHolder extends RecyclerView.ViewHolder
        {

            TextView nameText;
            TextView messageText;
            TextView dateText;
            ImageView userImage;

            /**
             * The four views are looked up once here, and onBindViewHolder sets them for each
             * item.
             */
            public MessageViewHolder(View view)
            {
                super(view);

                nameText = view.findViewById(R.id.txtUser_Name);
                messageText = view.findViewById(R.id.txtMessage);
                dateText = view.findViewById(R.id.txtDate);
                userImage = view.findViewById(R.id.img_user);
            }
        }
    }
}
