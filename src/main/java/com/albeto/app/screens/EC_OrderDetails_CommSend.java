/*
 * Screen where the user writes a message to the seller of one order and sends it to the store's
 * API. onCreate reads the order JSON and id from the intent, loads the theme, login status and
 * language, and sets up the toolbar, drawer and buttons. Each onResume rebuilds the drawer and
 * calls bindViews, which parses the order JSON to fill the buyer name, set the hint and find any
 * existing discussion thread id. With no thread id, sendMessage runs InitiateDiscussionTask, whose
 * response goes back through loadOrderDetails with resend set. A thread id in that response calls
 * sendMessage again, which then runs AddDiscussionMessageTask; on success that task closes the
 * screen.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EC_OrderDetails_CommSend extends AppCompatActivity {

	/**
	 * Login status from LoginPage; "1" means signed in, which decides the drawer contents, the
	 * session refresh and which credential the requests send.
	 */
	String status;
	String companyId;
	String companyName;
	String countryIsoCode;
	String csCartUrl;
	String countryFlagUrl;
	String currency;
	String sessionKey;
	String languageCode;
	String languageName;
	String languageFlag;
	String language;

	String agent;

	String primaryColor;
	String secondaryColor;
	String tertiaryColor;
	String quaternaryColor;
	String quinaryColor;
	String buttonColor;
	String titleColor;
	String dashboardColor;
	String navTopColor;
	String logoColor;
	String iconColor;
	String toolbarColor;

	int transparency;

	DrawerLayout drawerLayout;
	RecyclerView drawerRecycler;
	RecyclerView additionalDrawerRecycler;
    ArrayList<KeyValue> drawerItems = new ArrayList<>();

	LoginPage loginPage;
	Context activityContext;
	Context localizedContext;
	Resources resources;

	LinearLayout backButtonLayout;
	ImageView backImage;
	TextView backText;
	TextView profileNameTitle;
	TextView profileNameText;
	TextView messageTitle;
    EditText messageInput;
    Button confirmButton;

	/**
	 * Order id taken from the intent and placed in both request URLs; it stays empty when the
	 * extra is absent.
	 */
	String orderId = "";
	/**
	 * Raw order JSON from the intent, parsed again by bindViews on every resume.
	 */
	String orderDetailsData = "";

	/**
	 * Starts as the country currency in bindViews and is replaced by currency_info.symbol when the
	 * order JSON has one.
	 */
	String currencySymbol = "";
	boolean symbolAfter = true;
	boolean thousandsSeparator = false;
	/**
	 * Stays 2 unless the order JSON's currency_info carries a decimals value.
	 */
	int decimals = 2;

	String firstName = "";
	String lastName = "";
    String orderCompanyId = "";
	String orderCompanyName = "";
	String logoImagePath = "";

    boolean hasThread = false;
    /**
     * Empty until a parsed JSON has discussion.thread_id; empty means the next send must first
     * start a discussion. It is not cleared when later JSON has no thread, so a thread id found
     * earlier is kept.
     */
    String threadId = "";

	private void refreshLoginSession() {
			SharedPreferences sp = getSharedPreferences("LoginItemUser",
					MODE_PRIVATE);
			String userAgent = sp.getString("agent", "null");
			// Runs AgentChecker only when a real agent value is stored, skipping both the empty
			// string and the "null" default that getString returns for a missing key.
			if (!userAgent.equals("") && !userAgent.equals("null")){
				new AgentChecker().check(activityContext);
			}
	}

	/**
	 * Runs on every resume. Country settings are reloaded first so currency and the localized
	 * resources match the current preferences before any text is set.
	 */
	public void bindViews(){
		loadCountrySettings();

		backText.setText(resources.getString(R.string.back));

        currencySymbol = currency;

		profileNameTitle.setText(resources.getString(R.string.name));
		messageTitle.setText(resources.getString(R.string.message));
		messageInput.setHint(resources.getString(R.string.your_message_to));

        GradientDrawable drw = new GradientDrawable();
        drw.setShape(GradientDrawable.RECTANGLE);
        drw.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        // The secondary and button colours must be colour strings Color.parseColor accepts; the
        // "null" default stored for a missing key would make it throw.
        drw.setColor(Color.parseColor(secondaryColor));
        confirmButton.setBackgroundDrawable(drw);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

		// resend is false here, so this call only fills the screen and never sends a message.
		loadOrderDetails(orderDetailsData,false);
	}

	public void sendMessage(){

		boolean validInput = true;

		// Trimming makes a message of only spaces count as empty. Such input gets a field error
		// and no request.
		String userMessage = messageInput.getText().toString().trim();
		if (userMessage.isEmpty()) {
			validInput = false;
			messageInput.setError(this.resources
					.getString(R.string.message));
		}

		if (validInput) {

			// Without a thread the discussion is started first. The message is then sent when the
			// start response comes back with a thread id.
			if (threadId.equals("")) {
				new InitiateDiscussionTask(userMessage).execute();
			} else {
				new AddDiscussionMessageTask(userMessage,threadId).execute();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_orderdetails_commsend);
		activityContext = this;


		// Missing extras leave both values empty, and parsing an empty string in loadOrderDetails
		// throws, which shows the error dialog.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			orderDetailsData = b.getString("orderdetails_data", "");
			orderId = b.getString("orderhistory_id", "");
		}

		loginPage = new LoginPage();
		status = loginPage.getLoginValue(activityContext, "status");
		Log.d("status", status);
		SharedPreferences spp = getSharedPreferences("LoginItemUser",
				MODE_PRIVATE);
		agent = spp.getString("agent", "null");

		// Each colour defaults to the text "null" when it was never saved.
		SharedPreferences sp = getSharedPreferences("AppColorTheme",
				MODE_PRIVATE);
		primaryColor = sp.getString("primary", "null");
		secondaryColor = sp.getString("secondary", "null");
		tertiaryColor = sp.getString("tertiary", "null");
		quaternaryColor = sp.getString("quaternary", "null");
		quinaryColor = sp.getString("quinary", "null");
		buttonColor = sp.getString("button", "null");
		titleColor = sp.getString("title", "null");
		dashboardColor = sp.getString("dashboard", "null");
		navTopColor = sp.getString("nav_top", "null");
		logoColor = sp.getString("logo", "null");
		iconColor = sp.getString("icon", "null");
		toolbarColor = sp.getString("toolbar", "null");
		transparency = sp.getInt("transparent", 0);

		loadCountrySettings();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

		drawerLayout = findViewById(R.id.drawer_layout);
		androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

        // The toolbar hamburger icon is hidden; the drawer is opened from the menu item in
        // onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawerRecycler = findViewById(R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

		SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languageChoices.getString("language", "en");

		LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);

		// All on-screen strings come from these resources, so they follow the language saved under
		// LanguageChoices ("en" when none is saved).
		localizedContext = LocaleHelper.updateLocale(activityContext, language);
		resources = localizedContext.getResources();

		backButtonLayout = findViewById(R.id.btnBack);
		backImage = findViewById(R.id.imgBtnBack);
		backText = findViewById(R.id.txtBtnBack);

		backText.setText(resources.getString(R.string.back));

		backButtonLayout.setOnClickListener(new FinishSendClickListener(this));

        // Panning the window keeps the message field visible when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		profileNameTitle = findViewById(R.id.txtProfileNameTitle);
		profileNameText = findViewById(R.id.etProfileName);
		messageTitle = findViewById(R.id.txtMessageTitle);
		messageInput = findViewById(R.id.etMessage);
		confirmButton = findViewById(R.id.btnConfirm);

		confirmButton.setOnClickListener(new SendMessageClickListener2(EC_OrderDetails_CommSend.this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The menu item opens or closes the drawer on the right edge, depending on its current
		// state.
		if (item.getItemId() == R.id.menuRight) {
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
	 * Views found in onCreate must already exist, because bindViews writes into them. The drawer
	 * is rebuilt and the order JSON parsed again each time the screen returns.
	 */
	@Override
	public void onResume() {
		super.onResume();
        final DrawerMenuController drawerMenuController = new DrawerMenuController();
        drawerMenuController.init(activityContext, drawerRecycler, additionalDrawerRecycler, status, drawerLayout);
		if (status.equals("1")) {
			refreshLoginSession();
		}

		bindViews();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// A null intent is replaced by one that reopens this screen with the same order JSON and
		// order id.
		if ( intent == null) {
			intent = new Intent(activityContext,EC_OrderDetails_CommSend.class);

			intent.putExtra("orderdetails_data",orderDetailsData);
			intent.putExtra("orderhistory_id",orderId);
		}

		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads store, currency, session key and language settings; each missing key yields the text
	 * "null". It also rebuilds the localized resources.
	 */
	public void loadCountrySettings() {
		SharedPreferences sp = getSharedPreferences("CountrySelection",
				MODE_PRIVATE);

		companyId = sp.getString("company_id", "null");
		companyName = sp.getString("name", "null");
		countryIsoCode = sp.getString("country_iso_code", "null");
		csCartUrl = sp.getString("cs_cart_url", "null");
		countryFlagUrl = sp.getString("country_flag_url", "null");
		currency = sp.getString("currency", "null");
		sessionKey = sp.getString("skey", "null");
		languageCode = sp.getString("language_code", "null");
		languageName = sp.getString("language_name", "null");
		languageFlag = sp.getString("language_flag", "null");

		SharedPreferences languageChoices = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languageChoices.getString("language", "en");

		LocaleHelper.getLanguage(activityContext).equals(language);

		localizedContext = LocaleHelper.updateLocale(activityContext, language);
		resources = localizedContext.getResources();
	}

	// Parses the order details JSON; with resend set and a known thread id, the message is sent
	public void loadOrderDetails(String jsonResult, boolean resend){

		boolean loadError = false;
		String errorMessage = "";

		try {

			JSONObject object = new JSONObject(jsonResult);

            // When currency_info is present, missing symbol, after or thousands_separator keys
            // throw and abort the whole parse. Only decimals is optional.
            if ( object.has("currency_info") ) {
                JSONObject currencyInfo = object.getJSONObject("currency_info");
                currencySymbol = currencyInfo.getString("symbol");
                if ( currencyInfo.getString("after").equals("Y") ){
                    symbolAfter = false;
                }

                if ( currencyInfo.has("decimals")){
                    decimals = currencyInfo.getInt("decimals");
                }

                // The separator flag is set only for a comma; any other separator leaves it as it
                // was.
                if ( currencyInfo.getString("thousands_separator").equals(",") ){
					thousandsSeparator = true;
				}

            }

			// order_info with firstname and lastname is required. company_info is optional, but
			// when present it must contain company, company_id and the
			// logos.theme.image.image_path chain.
			JSONObject orderInfo = object.getJSONObject("order_info");

			if ( orderInfo.has("company_info")) {
				JSONObject companyInfo = orderInfo.getJSONObject("company_info");

				orderCompanyName = companyInfo.getString("company");
                orderCompanyId = companyInfo.getString("company_id");

				JSONObject logosElement = companyInfo.getJSONObject("logos");
				JSONObject themeElement = logosElement.getJSONObject("theme");
				JSONObject imageElement = themeElement.getJSONObject("image");

				logoImagePath = imageElement.getString("image_path");
			}

			firstName = orderInfo.getString("firstname");
			lastName = orderInfo.getString("lastname");

            System.out.println(" sdkgjsgjkghjkg "+firstName);

			// This is the only place threadId is set; a response from InitiateDiscussionTask that
			// has discussion.thread_id enables the resend below.
			if ( object.has("discussion")){

				JSONObject disc = object.getJSONObject("discussion");
				if ( disc.has("thread_id")){
					hasThread = true;
					threadId = disc.getString("thread_id");
				}

			}

        } catch (JSONException e) {

            Log.e("error",
                    "cannot fetch data 0" + e);

            errorMessage = e.getMessage() + " \n " +  jsonResult;
            loadError = true;

        }

		// On a parse error, fields assigned before the failing key keep their new values, but the
		// name and hint are not updated.
		if (loadError) {

			showErrorDialog(errorMessage);

		} else {

            // For example, firstname "X" and lastname "Y" show as "X Y". The hint becomes the
            // localized your_message_to text followed by the company name, which is empty when
            // company_info was absent.
            profileNameText.setText(firstName+" "+ lastName);
            messageInput.setHint(this.resources
                    .getString(R.string.your_message_to)+" "+orderCompanyName);

			// sendMessage reads the text from the input field again. Because threadId is now set,
			// it takes the AddDiscussionMessageTask path; if no thread id came back, nothing is
			// sent.
			if (resend && !threadId.equals("")){
				sendMessage();
			}

		}
	}

	/**
	 * Sends a GET request that starts a discussion for the order. Results travel to the UI thread
	 * through the fields below rather than through the return value.
	 */
	public class InitiateDiscussionTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog = null;
		boolean failed = false;
		String errorMessage = "";
		String mode = "";
		String responseBody = "";
		String messageText = "";
		String threadKey = "";

		String message ="";

		public InitiateDiscussionTask( String m ) {
			message = m;
		}

		@Override
		protected String doInBackground(String... params) {

			//authentication
			SharedPreferences sp = getSharedPreferences("LoginItemUser",
					MODE_PRIVATE);
			// The agent is read from preferences at request time; signed-out users get the default
			// credential from the string resources. The credential is used as the Basic username
			// with an empty password, so agent "abc" is encoded from "abc:".
			String agent = sp.getString("agent", "null");

			String userAuth = agent;
			String defaultAuth = getResources()
				.getString(R.string.protocol_auth_default);

			if (!status.equals("1")) {
				userAuth = defaultAuth;
			}

			// Session key and language code are appended as stored, without URL encoding. For
			// order id 17 the path part is OrdersExtend/17.
			String url = csCartUrl
					+ "/api.php?_d=OrdersExtend/" + orderId + "&ajax_custom=1&mode=initiate_discussion&skey="+sessionKey+"&sl="+languageCode;

			try {

				URL urlLoader = new URL(url);

				HttpURLConnection urlConnection = (HttpURLConnection) urlLoader
						.openConnection();
				try {
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);

				byte[] encoding = Base64.encode((userAuth + ":").getBytes(), Base64.NO_WRAP);

				urlConnection.addRequestProperty("Authorization", "Basic "
						+ new String(encoding));

				// getResponseCode sends the request and blocks, which is acceptable here because
				// doInBackground runs off the UI thread.
				int responseCode = urlConnection.getResponseCode();

				System.out.println("\nSending 'GET' request to URL : "
							+ url);
				System.out.println("Response Code : " + responseCode);

				// Only 200 counts as success. Every other code gives the message "Bad Request",
				// and its body is not read.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));
					String inputLine;
					StringBuilder response = new StringBuilder();

					try {
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					} finally {
					in.close();
					}

					System.out.println(response.toString());

					responseBody = response.toString();
					// The body is parsed here only to check that it is a JSON object. The full
					// parse happens later in loadOrderDetails on the UI thread.
					try {
						new JSONObject(responseBody);
					} catch(JSONException e) {
						Log.e("error", "cannot fetch data 0" + e);
						failed = true;
						errorMessage = e.getMessage() + " \n " + response.toString();
					}
				} else {

					failed = true;
					errorMessage = "Bad Request";
				}
				} finally {
					// Disconnecting in finally releases the connection even when reading the
					// response throws an IOException.
					urlConnection.disconnect();
				}
			} catch (IOException e) {
				Log.e("error",
						"cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = createProgressDialog(activityContext);
			progressDialog.show();
		}

		/**
		 * The progress dialog is dismissed before any error dialog is shown. A successful body
		 * goes to loadOrderDetails with resend set, so the body must contain order_info or the
		 * error dialog appears.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			if (failed) {

				showErrorDialog(errorMessage);

			} else {
				if (mode.equals("login")) {
					refreshLoginSession();
				}
				else{
					loadOrderDetails(responseBody,true);
				}
			}

		}

	}

	/**
	 * Posts one message to an existing thread and closes the screen on success. Its threadId field
	 * shadows the activity's field and holds the value passed to the constructor.
	 */
	public class AddDiscussionMessageTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog = null;
		boolean failed = false;
		String errorMessage = "";
		String mode = "";
		String responseBody = "";
		String messageText = "";
		String threadId = "";

		public AddDiscussionMessageTask( String m, String id ) {
			messageText = m;
			threadId = id;
		}

		@Override
		protected String doInBackground(String... params) {

			SharedPreferences sp = getSharedPreferences("LoginItemUser",
					MODE_PRIVATE);
			String agent = sp.getString("agent", "null");

			String userAuth = agent;
			String defaultAuth = getResources()
				.getString(R.string.protocol_auth_default);

			if (!status.equals("1")) {
				userAuth = defaultAuth;
			}

			try {
				// Encoding keeps characters such as & and = in user text from splitting the form
				// fields; for example "a&b" becomes "a%26b" and spaces become "+". If encoding
				// throws, the raw text is sent.
				messageText = URLEncoder.encode(messageText, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// For example, order 17, thread 5 and message "hi" give
			// "&mode=discussion.add&order_id=17&thread_id=5&message=hi".
			String data = "&mode=discussion.add&order_id=" + orderId
					+ "&thread_id=" + threadId + "&message=" + messageText;

			// After percent-encoding the body is pure ASCII, so this UTF-8 byte count equals the
			// character count, and it matches what writeBytes writes (one byte per char).
			int postDataLength = data.getBytes(Charset.forName("UTF-8")).length;

			String url = csCartUrl
					+ "/api.php?_d=OrdersExtend&ajax_custom=1&skey="+sessionKey;

			try {

				URL address = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) address
						.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				urlConnection.setRequestProperty("charset", "utf-8");
				urlConnection.setRequestProperty("Content-Length",
						Integer.toString(postDataLength));
				urlConnection.setDoInput(true);

				byte[] encoding = Base64.encode((userAuth + ":").getBytes(), Base64.NO_WRAP);
				urlConnection.addRequestProperty("Authorization", "Basic "
						+ new String(encoding));

				// Output must be enabled before getOutputStream, or the body cannot be written.
				urlConnection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(
						urlConnection.getOutputStream());
				wr.writeBytes(data);
				wr.flush();
				wr.close();

				int responseCode = urlConnection.getResponseCode();

				System.out.println("\nSending 'POST' request to URL : "
						+ address.getHost() + address.getPath());
				System.out.println("Post parameters length : " + postDataLength);
				System.out.println("Response Code : " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					BufferedReader in = new BufferedReader(new InputStreamReader(
							urlConnection.getInputStream()));
					String inputLine;
					StringBuilder response = new StringBuilder();

					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
					in.close();

					System.out.println(response.toString());

					responseBody = response.toString();
					try {
						new JSONObject(responseBody);
					} catch(JSONException e) {
						Log.e("error", "cannot fetch data 0" + e);
						failed = true;
						errorMessage = e.getMessage() + " \n " + response.toString();
					}
				} else {

					failed = true;
					errorMessage = "Bad Request";
				}
			} catch (IOException e) {
				Log.e("error",
						"cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = createProgressDialog(activityContext);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();

			if (failed) {

				showErrorDialog(errorMessage);

			} else {
				if (mode.equals("login")) {
					refreshLoginSession();
				}
				else{
					// A successful post closes this screen and returns to the previous one.
					finish();
				}
			}

		}

	}

	/**
	 * Shared by parse failures and network failures; the message can include the raw response or
	 * JSON text after the exception message.
	 */
	public void showErrorDialog(String errorMessage){

		AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
		dialog.setTitle(" ");
		dialog.setMessage(errorMessage);
		dialog.setNegativeButton("OK",
				new OrderCommCancelListener2(this));
		dialog.show();

	}

	/**
	 * The dialog is shown as soon as it is built, and show is called again in onPreExecute. A
	 * BadTokenException, thrown when the context has no usable window, is swallowed so the task
	 * still runs.
	 */
	public static ProgressDialog createProgressDialog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		// The dialog cannot be dismissed by the user while a request runs. It is closed only in
		// onPostExecute, and the window background is transparent.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.progressdialog);
		return dialog;
	}

}
