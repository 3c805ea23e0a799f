/*
 * Screen that lists the user's lucky-draw history and lets them collect prize vouchers. onCreate
 * reads the login agent and colour theme from preferences, sets up the toolbar, drawer and
 * localized resources, then applyTheme styles the views and starts HistoryTask. HistoryTask posts
 * the agent to the history endpoint off the main thread and parses each list item into a
 * LuckyEntry in luckyEntries. Back on the main thread it binds a LuckyAdapter, shows an error
 * dialog, passes a login redirect to handleLoginRedirect, or shows a toast. CollectVoucherTask
 * follows the same request and result pattern for one voucher and opens showRedeemSuccess when the
 * server answers OK.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lucky_History extends AppCompatActivity {
    RecyclerView historyList;
    RelativeLayout mainLayout;
    /**
     * Colour strings from AppColorTheme preferences; navTopColor and secondaryColor go straight to
     * Color.parseColor, so they must be valid colour text such as #RRGGBB, and the "null" default
     * would throw IllegalArgumentException.
     */
    String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, logoColor, dashboardColor, iconColor, navTopColor, toolbarColor;
    int transparency;
    DrawerLayout drawerLayout;
    RecyclerView drawerList;
    RecyclerView additionalDrawerList;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();
    String extraTitle = "";
    String extraNote = "";
    String extraLabel = "";
    /**
     * Shared by HistoryTask, which clears and refills it on its background thread, and the
     * LuckyAdapter that is handed this same list on the main thread.
     */
    ArrayList<LuckyEntry> luckyEntries = new ArrayList<>();
    boolean isLoading = false;
    boolean isRefreshing = false;
    boolean isBusy = false;
    /**
     * Comes from localizedContext, so strings follow the stored language choice instead of the
     * system locale.
     */
    Resources resources;
    Context localizedContext;
    String language;
    Context context;
    /**
     * Both are read once in onCreate; the tasks re-read the agent from preferences each time they
     * run.
     */
    String loginStatus, agent;
    LoginPage loginPage;
    TextView titleView;
    Button submitButton;

    /**
     * Runs when a response asks for a login redirect. It re-reads the agent and calls AgentChecker
     * only when the stored value is neither empty nor the "null" default string; with no agent it
     * does nothing.
     */
    private void handleLoginRedirect() {
        String agentValue = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
        if (!agentValue.equals("") && !agentValue.equals("null")) {
            new AgentChecker().check(context);
        }
    }

    /**
     * Builds and shows the success dialog from dialog_redeem_success, then fills in the message.
     * The btnContinue button and the close area both get HistoryDialogDismissListener with this
     * dialog, and btnView gets VoucherHistoryListener. Needs context, which onCreate sets.
     */
    public void showRedeemSuccess(String message) {
        View view = getLayoutInflater().inflate(R.layout.dialog_redeem_success, null);
        // show() returns the dialog already on screen; the text set below still appears because
        // these are the dialog's live views.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context).setView(view).show();
        TextView messageView = view.findViewById(R.id.txtError);
        messageView.setText(message);
        RelativeLayout closeLayout = view.findViewById(R.id.btnCLose);
        Button cancelButton = view.findViewById(R.id.btnContinue);
        Button continueButton = view.findViewById(R.id.btnView);

        cancelButton.setOnClickListener(new HistoryDialogDismissListener(this, dialog));
        continueButton.setOnClickListener(new VoucherHistoryListener(this));
        closeLayout.setOnClickListener(new HistoryDialogDismissListener(this, dialog));
    }


    /**
     * Order matters here: context must be assigned before getLoginValue and LocaleHelper use it,
     * and titleView, submitButton and resources must exist before applyTheme, which also starts
     * the history request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.halal_page);
        context = this;
        loginPage = new LoginPage();
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
        SharedPreferences preferences = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = preferences.getString("primary", "null");
        secondaryColor = preferences.getString("secondary", "null");
        tertiaryColor = preferences.getString("tertiary", "null");
        buttonColor = preferences.getString("button", "null");
        titleColor = preferences.getString("title", "null");
        dashboardColor = preferences.getString("dashboard", "null");
        navTopColor = preferences.getString("nav_top", "null");
        logoColor = preferences.getString("logo", "null");
        iconColor = preferences.getString("icon", "null");
        toolbarColor = preferences.getString("toolbar", "null");
        transparency = preferences.getInt("transparent", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The "null" default for nav_top would make parseColor throw, so the theme must have been
        // stored before this screen opens.
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle stays synced with the drawer, but its indicator is turned off, so the toolbar
        // shows no drawer icon.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
        SharedPreferences preferences_lan_choice = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = preferences_lan_choice.getString("language", "en");
        String locale = LocaleHelper.getLanguage(context);
        String locale2 = language;
        // Both branches apply the stored language, so localizedContext always follows the
        // LanguageChoices value (default "en") whatever the current locale is.
        if (locale.equalsIgnoreCase(locale2)) {
            localizedContext = LocaleHelper.updateLocale(context, locale2);
        } else {
            localizedContext = LocaleHelper.updateLocale(context, locale2);
        }
        resources = localizedContext.getResources();
        // Pans the window instead of resizing the layout when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        titleView = findViewById(R.id.txtBigTitle);
        historyList = findViewById(R.id.rv_halal);
        submitButton = findViewById(R.id.btnSubmit);
        // Starts the network load here, before the exit and back buttons are wired, because
        // applyTheme ends by launching HistoryTask.
        applyTheme();
        // The submit button is styled but then hidden, so this screen shows only the list and the
        // exit button.
        submitButton.setVisibility(View.GONE);
        LinearLayout exitbtn = findViewById(R.id.btnExit);
        LinearLayout backbtn = findViewById(R.id.btnBack);
        mainLayout = findViewById(R.id.main_fragment);
        // A fixed light grey background is used here, not one of the theme colours.
        mainLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        backbtn.setVisibility(View.GONE);
        exitbtn.setOnClickListener(new LuckyHistoryHomeListener(this));
    }

    /**
     * Sets the localized title and button text and gives the submit button a white rectangle with
     * 10 px radii on all four corners (eight values, an x and y radius per corner), a 2 px outline
     * and text in the secondary colour. It then starts HistoryTask, so each call issues a new
     * history request.
     */
    public void applyTheme() {
        titleView.setText(resources.getString(R.string.redeem_rewards));
        submitButton.setText(resources.getString(R.string.continue_text));
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(getResources().getColor(R.color.white));
        shape.setStroke(2, Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(shape);
        submitButton.setTextColor(Color.parseColor(secondaryColor));
        new HistoryTask().execute();
    }


    /**
     * Untitled alert showing message, with an OK button handled by HistoryCancelDialogListener.
     * Both tasks use it for network and JSON failures, where message may include the raw response
     * body.
     */
    public void showError(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setTitle("");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new HistoryCancelDialogListener(Lucky_History.this));

        //Creating dialog box
        builder.show();
    }

    /**
     * Loads the lucky-draw history off the main thread. doInBackground fills luckyEntries and the
     * status, redirect and error fields, and onPostExecute reads them on the main thread to decide
     * what to show. Fields such as luckyDrawId and gameName hold only the last parsed item,
     * because each loop pass overwrites them.
     */
    public class HistoryTask extends AsyncTask<String, String, String> {
        String message, status, luckyDrawId, companyId, campaignName, campaignCode, voucherId, isReceived, gameName, gameImage;
        boolean errors = false;
        String errorMessage = "";
        String responses = "";
        boolean plainTxt = false;

        @Override
        protected String doInBackground(String... strings) {
            // kk is the 1–24 hour field, so midnight formats as 24:mm; the stamp is cached as
            // datesave next to the response.
            Calendar dateGet = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String savedTime = dateFormat.format(dateGet.getTime());
            String agent2 = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            // The agent is sent both in the form body and in the query string; only spaces are
            // escaped, as %20.
            String data = "&agent=" + agent2;
            String data2 = data.replace(" ", "%20");
            byte[] postData = data2.getBytes(Charset.forName("UTF-8"));
            // Content-Length is the byte count of the UTF-8 body, which is what the server reads.
            int postDataLength = postData.length;
            String url = "https://service.example/api/mobileapp/?module=luckydraw&action=history&agent=" + agent2;
            String urlLang = appendLanguage(url);
            try {
                URL obj = new URL(urlLang);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                // setDoOutput(true) must come before getOutputStream, or writing the POST body
                // fails.
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
                // getResponseCode completes the request; for a 4xx or 5xx code, getInputStream
                // below throws IOException, which lands in the outer catch.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlLang);
                System.out.println("Post parameters : " + data2);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                // readLine drops line breaks, so the joined body is one line of JSON.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                responses = response.toString();
                // The raw body replaces the UserProfile cache before parsing, so even a reply that
                // fails to parse is stored.
                SharedPreferences.Editor editor = getSharedPreferences("UserProfile", MODE_PRIVATE).edit();
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", savedTime);
                editor.apply();
                // Cleared on this thread before parsing, so a JSONException partway through leaves
                // only the items parsed so far.
                luckyEntries.clear();
                System.out.println("userprofilejson : " + responses);
                try {
                    JSONObject response_json = new JSONObject(responses);
                    // An OK status sets status to "none"; any other status copies the server
                    // message into status, which onPostExecute turns into a toast.
                    if (response_json.getString("status").equals("OK")) {
                        status = "none";
                        if (response_json.has("message")) {
                            message = response_json.getString("message");
                        }
                        // Expected shape: result.list is an array whose items carry lucky_draw_id,
                        // company_id, result, campaign{name, code}, game{name, image} and
                        // prize{voucher_id, is_receive}. Any missing key throws JSONException and
                        // sets errors.
                        JSONObject responseJson3 = response_json.getJSONObject("result");
                        JSONArray jArray = responseJson3.getJSONArray("list");

                        for (int d = 0; d < jArray.length(); d++) {
                            JSONObject jObject = jArray.getJSONObject(d);
                            luckyDrawId = jObject.getString("lucky_draw_id");
                            companyId = jObject.getString("company_id");
                            String result = jObject.getString("result");
                            JSONObject responseJson = jObject.getJSONObject("campaign");
                            campaignName = responseJson.getString("name");
                            campaignCode = responseJson.getString("code");
                            JSONObject gameObject = jObject.getJSONObject("game");
                            gameName = gameObject.getString("name");
                            gameImage = gameObject.getString("image");
                            JSONObject responseJson2 = jObject.getJSONObject("prize");
                            voucherId = responseJson2.getString("voucher_id");
                            isReceived = responseJson2.getString("is_receive");
                            // highlighted is not set here, so these entries keep the default
                            // false.
                            LuckyEntry luckyEntry = new LuckyEntry();
                            luckyEntry.setLuckyDrawId(luckyDrawId);
                            luckyEntry.setCompanyId(companyId);
                            luckyEntry.setCampaignName(campaignName);
                            luckyEntry.setCampaignCode(campaignCode);
                            luckyEntry.setResult(result);
                            luckyEntry.setGameName(gameName);
                            luckyEntry.setGameImage(gameImage);
                            luckyEntry.setVoucherId(voucherId);
                            luckyEntry.setIsReceived(isReceived);
                            luckyEntries.add(luckyEntry);
                        }
                    } else {
                        status = response_json.getString("message");
                        // getString renders a nested object as its JSON text, so starting with "{"
                        // means result is an object, and its redirect value is kept for
                        // onPostExecute. A missing result key throws JSONException.
                        if (response_json.getString("result").startsWith("{")) {
                            JSONObject jObject = response_json.getJSONObject("result");
                            redirect = jObject.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    errors = true;
                    // The error text joins the exception message and the raw body, split by a
                    // newline.
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                errors = true;
                errorMessage = e.getMessage();
            }
            // Returns null; results reach onPostExecute through the task's fields instead.
            return null;
        }

        /**
         * Defaults to empty so the equals check in onPostExecute works when no redirect was sent.
         */
        String redirect = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (errors) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    handleLoginRedirect();
                } else {
                    if (status.equals("none")) {
                        // The adapter gets luckyEntries itself rather than a copy, so it shows
                        // exactly what doInBackground added.
                        historyList.setLayoutManager(new LinearLayoutManager(context));
                        historyList.setAdapter(new LuckyAdapter(context, luckyEntries));
                    } else {
                        // A non-OK answer with no login redirect shows this fixed toast; the
                        // server message saved in status is not displayed.
                        Toast.makeText(context, "Currently Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Posts a collection request for one voucher of one draw and company, adding the customer id
     * from Session preferences. Request building, response caching and error handling match
     * HistoryTask. OK opens the redeem-success dialog, and a non-OK answer with no redirect shows
     * nothing.
     */
    public class CollectVoucherTask extends AsyncTask<String, String, String> {
        String message, status, companyId, luckyDrawId, voucherId;
        boolean errors = false;
        String errorMessage = "";
        String responses = "";
        boolean plainTxt = false;

        public CollectVoucherTask(String companyId, String luckyDrawId, String voucherId) {
            this.companyId = companyId;
            this.luckyDrawId = luckyDrawId;
            this.voucherId = voucherId;
        }

        @Override
        protected String doInBackground(String... strings) {
            Calendar dateGet = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String savedTime = dateFormat.format(dateGet.getTime());
            String agent = getSharedPreferences("LoginItemUser", MODE_PRIVATE).getString("agent", "null");
            String customerId = getSharedPreferences("Session", MODE_PRIVATE).getString("c3_customer_id", "null");
            // vouchers[] uses array-style form naming but carries a single id; as in HistoryTask,
            // only spaces are escaped.
            String data = "&agent=" + agent + "&company_id=" + companyId + "&lucky_draw_id=" + luckyDrawId + "&vouchers[]=" + voucherId + "&customer_id=" + customerId;
            String data2 = data.replace(" ", "%20");
            byte[] postData = data2.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            String url = "https://service.example/api/mobileapp/?module=luckydraw&action=collect_voucher";
            String urlLang = appendLanguage(url);
            try {
                URL obj = new URL(urlLang);
                HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                con.setRequestProperty("charset", "utf-8");
                con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.write(postData);
                wr.flush();
                wr.close();
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urlLang);
                System.out.println("Post parameters : " + data2);
                System.out.println("Response Code : " + responseCode);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();
                //print result
                System.out.println("Result : " + response.toString());
                responses = response.toString();
                // Overwrites the same UserProfile cache that HistoryTask writes, so it holds
                // whichever response arrived last.
                SharedPreferences.Editor editor = getSharedPreferences("UserProfile", MODE_PRIVATE).edit();
                editor.putString("userprofilejson", response.toString());
                editor.putString("datesave", savedTime);
                editor.apply();
                System.out.println("userprofilejson : " + responses);
                try {
                    JSONObject response_json = new JSONObject(responses);
                    if (response_json.getString("status").equals("OK")) {
                        status = "none";
                        if (response_json.has("message")) {
                            message = response_json.getString("message");
                        }
                    } else {
                        status = response_json.getString("message");
                        if (response_json.getString("result").startsWith("{")) {
                            JSONObject jObject = response_json.getJSONObject("result");
                            redirect = jObject.getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    errors = true;
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                errors = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        String redirect = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (errors) {
                showError(errorMessage);
            } else {
                if (redirect.equals("login")) {
                    handleLoginRedirect();
                } else {
                    // Only an OK answer gives feedback; any other status without a login redirect
                    // leaves the screen unchanged.
                    if (status.equals("none")) {
                        showRedeemSuccess(resources.getString(R.string.redeem_success_check));
                    }
                }
            }
        }
    }

    /**
     * Appends &lang=<code> from LanguageChoices (default "en"), so the URL must already have a
     * query string. An empty or "null" stored value adds nothing. For example, a stored "fr" turns
     * ...&agent=X into ...&agent=X&lang=fr. It also refreshes the language field and runs on the
     * tasks' background threads.
     */
    public String appendLanguage(String endpointHost) {
        SharedPreferences preferences_lan_choice = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = preferences_lan_choice.getString("language", "en");
        String urlLangAppend;
        if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
            urlLangAppend = "&lang=" + language;
        } else {
            urlLangAppend = "";
        }
        return endpointHost + urlLangAppend;
    }

    /**
     * Binds each LuckyEntry to a cv_lucky card showing the draw id, campaign, game, result and
     * game image. The card is dimmed and the overlay shown when the prize was received or the
     * result is a loss. The card and its button each get a new listener holding this adapter, the
     * entry and the holder.
     */
    public class LuckyAdapter extends RecyclerView.Adapter<LuckyAdapter.LuckyViewHolder> {
        Context context;
        ArrayList<LuckyEntry> listData;
        final Lucky_History history = Lucky_History.this;
        /**
         * Becomes the first bound position whose entry is highlighted, and only while it is still
         * -1, so it depends on bind order rather than list order.
         */
        int selectedPosition = -1;

        public LuckyAdapter(Context context, ArrayList<LuckyEntry> listData) {
            this.context = context;
            this.listData = listData;
        }

        @Override
        public void onBindViewHolder(LuckyViewHolder holder, int position) {
            LuckyEntry entry = listData.get(position);
            holder.countryName.setText(entry.getLuckyDrawId());
            holder.currencyName.setText("");
            // gameImage must not be null; an empty value uses the placeholder directly, since
            // Picasso rejects an empty path.
            if (entry.getGameImage().isEmpty()) {
                holder.flagImage.setImageResource(R.drawable.img_placeholder);
            } else {
                // fit plus centerCrop scales the image to the ImageView's measured size; the
                // placeholder shows while loading and progress_animation if loading fails.
                com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(entry.getGameImage());
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.img_placeholder);
                request.error(R.drawable.progress_animation);
                request.into(holder.flagImage);
            }
            if (selectedPosition == -1 && entry.highlighted) {
                selectedPosition = position;
            }
            holder.campaignText.setText(entry.getCampaignName());
            holder.gameText.setText(entry.getGameName());
            holder.prizeText.setText(entry.getResult());
            // Both branches set alpha and visibility because RecyclerView reuses holders and a
            // recycled card would keep the last entry's look. is_receive "0" means full opacity
            // with the overlay hidden; any other value dims the card.
            if (entry.getIsReceived().equalsIgnoreCase("0")) {
                holder.itemLayout.setAlpha(1);
                holder.closeLayout.setVisibility(View.GONE);
            } else {
                holder.itemLayout.setAlpha(0.5f);
                holder.closeLayout.setAlpha(0.5f);
                holder.closeLayout.setVisibility(View.VISIBLE);
            }
            // Runs after the receive check, so a "lose" result dims the card and shows the overlay
            // even when is_receive is "0".
            if (entry.getResult().equalsIgnoreCase("lose")) {
                holder.itemLayout.setAlpha(0.5f);
                holder.closeLayout.setAlpha(0.5f);
                holder.closeLayout.setVisibility(View.VISIBLE);
            }
            // Listeners are replaced on every bind so they hold the current entry and not one left
            // on a reused holder.
            holder.itemLayout.setOnClickListener(new RedeemClickListener2(this, entry, holder));
            holder.luckyButton.setOnClickListener(new RedeemClickListener(this, entry, holder));
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public LuckyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.cv_lucky, parent, false);
            return new LuckyViewHolder(view);
        }

        /**
         * Caches the cv_lucky views once per holder; countryName carries the draw id and
         * currencyName is cleared on each bind.
         */
        public class LuckyViewHolder extends RecyclerView.ViewHolder {
            TextView currencyName;
            TextView countryName;
            ImageView flagImage;
            RelativeLayout itemLayout;
            ImageView tickImage;
            boolean isSelected = false;
            TextView campaignText, gameText, prizeText;
            Button luckyButton;
            RelativeLayout closeLayout;

            public LuckyViewHolder(View itemView) {
                super(itemView);
                currencyName = itemView.findViewById(R.id.txtCurrency);
                countryName = itemView.findViewById(R.id.txtCountryName);
                flagImage = itemView.findViewById(R.id.img_flag);
                itemLayout = itemView.findViewById(R.id.item_layout);
                tickImage = itemView.findViewById(R.id.img_tick);
                campaignText = itemView.findViewById(R.id.txtCampaignName);
                gameText = itemView.findViewById(R.id.txtGameName);
                prizeText = itemView.findViewById(R.id.txtPrizeName);
                closeLayout = itemView.findViewById(R.id.closeLayout);
                luckyButton = itemView.findViewById(R.id.btnLucky);
            }
        }
    }

    /**
     * Holder for one parsed history item; every value stays the string the server sent, including
     * is_receive. As a non-static inner class, each instance keeps a reference to the activity.
     */
    public class LuckyEntry {
        String luckyDrawId, companyId;
        String campaignName, campaignCode;

        String result, voucherId, gameName, gameImage, isReceived;
        /**
         * Read by LuckyAdapter to choose selectedPosition; no setter exists for it in this class.
         */
        boolean highlighted;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getLuckyDrawId() {
            return luckyDrawId;
        }

        public void setLuckyDrawId(String luckyDrawId) {
            this.luckyDrawId = luckyDrawId;
        }

        public void setCampaignName(String campaignName) {
            this.campaignName = campaignName;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public void setCampaignCode(String campaignCode) {
            this.campaignCode = campaignCode;
        }

        public String getGameImage() {
            return gameImage;
        }

        public void setGameImage(String gameImage) {
            this.gameImage = gameImage;
        }

        public String getIsReceived() {
            return isReceived;
        }

        public void setIsReceived(String isReceived) {
            this.isReceived = isReceived;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public String getResult() {
            return result;
        }

        public String getVoucherId() {
            return voucherId;
        }
    }


}
