/*
 * Runs a checkout screen. It reads theme colours, session and login state from shared preferences,
 * and when the user is logged in, CheckoutLoadTask loads the checkout summary from the order API,
 * rebuilds the cart, seller-voucher, c3-voucher and payment lists, and fills the views. The
 * voucher and phone tasks call loadCart after a success, so the screen is redrawn from a new
 * server response rather than patched locally. ProfileFetchTask leads into SaveAddressTask and
 * then UpdatePhoneTask, while ConfirmCheckoutTask leads into PayWithRewardsTask, which saves
 * payment fields to preferences and opens FO_Webview_Payreward. Activity fields such as orderId,
 * telephone, countryCode and usedCouponId carry state between these tasks, and each task sends
 * failures to showError and a "login" redirect to checkAgent.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields here are written inside the tasks' doInBackground on a worker thread and read later
 * in onPostExecute or by other tasks on the main thread, so their values reflect whichever task
 * finished last.
 */
public class FO_Cart_Detail extends AppCompatActivity {
	/**
	 * Set in onCreate from the "LanguageChoices" preference and rewritten by appendLanguage before
	 * each request that uses it; it defaults to "en".
	 */
	String language;
	Resources resources;
	/**
	 * Context rebuilt by LocaleHelper for the saved language; resources is taken from it, so every
	 * label set through resources follows the in-app language choice instead of the system locale.
	 */
	Context localizedContext;
	Context context;
	RelativeLayout viewCartLayout;
	LinearLayout addressLayout,phoneLayout,voucherButton;
	TextView addressView,subCurrencyView,subPriceView,
			deliveryCurrencyView,deliveryPriceView,totalCurrencyView,totalPriceView,
			storeView,checkoutButtonView,titleView,totalView,deliveryAddressView,titlePhoneView,
			orderSummaryView,subtotalView,deliveryFeeView,discountTitleView,paymentMethodTitleView,
			paymentMethodView,voucherNameView,discountCurrencyView,discountView,phoneView;
	RecyclerView mainRecycler,voucherRecycler;
	EditText commentInput;
	LinearLayoutManager layoutManager;
	ImageView exitButton;
	LoginPage loginPage;
	/**
	 * Set by loadCart from the "foodOrder" preferences; sessionId is read from a platform-specific
	 * key and goes into every order API request.
	 */
	String sessionId,customerId;
	/**
	 * Filled by LoginPage in onCreate; loadCart starts the checkout load only when this equals
	 * "1", ignoring case, so any other value leaves the screen without server data.
	 */
	String loginStatus = "";
	/**
	 * Filled by CheckoutLoadTask from result.customer.telephone, shown in phoneView, and written
	 * into the "CartItem" preferences by PayWithRewardsTask.
	 */
	String telephone = null;
	RelativeLayout discountLayout,deliveryLayout;
	CartProductAdapter productAdapter;
	CartDetailHolder sellerAdapter;
	ArrayList<CartItem> cartItems = new ArrayList<>();
	ArrayList<CartItem> pendingItems = new ArrayList<>();
	ArrayList<ListingModel> vouchers = new ArrayList<>();
	/**
	 * Cleared on a worker thread by CartUpdateTask and ApplyVoucherTask and refilled only by
	 * CheckoutLoadTask; the views show the last method's name through payment_name rather than
	 * reading this list.
	 */
	ArrayList<PaymentMethodItem> paymentMethods = new ArrayList<>();
	ArrayList<CartDetailRow> sellerVouchers = new ArrayList<>();
	VoucherAdapter voucherAdapter;
	String primaryColor,secondaryColor,tertiaryColor,quaternaryColor,quinaryColor,buttonColor,titleColor,dashboardColor,
			navTopColor, logoColor, iconColor, toolbarColor,platform;
	int transparentLevel;
	/**
	 * Empty until a checkout response carries order_id; CheckoutLoadTask and UpdatePhoneTask add
	 * it to their URLs only once it is set, so reloads keep addressing the same order.
	 */
	String orderId = "";
	/**
	 * countryCode is rewritten on each pass of the country loop in showPhoneDialog, so right after
	 * that loop it holds the code of the last entry; UpdatePhoneTask puts it in front of the
	 * number. phoneNumber is the number SaveAddressTask hands to UpdatePhoneTask, and usedCouponId
	 * decides which seller voucher card reads "Used".
	 */
	String countryCode = "",phoneNumber = "",usedCouponId = "";
	ArrayList<CountryCodeItem> countryCodes = new ArrayList<>();
	/**
	 * Plain country names; showPhoneDialog appends every name each time it runs, in the order of
	 * the country JSON.
	 */
	final ArrayList<String> countryNames = new ArrayList<>();
	/**
	 * Index of the country named exactly "Malaysia" in the parsed list, used as the spinner's
	 * initial selection; it stays 0 if no entry has that name.
	 */
	int malaysiaIndex;
	/**
	 * The most recently shown voucher dialog; each showVoucherDialog call replaces it.
	 */
	Dialog voucherDialog;

	/**
	 * Upper-cases only the first character, e.g. "hotel_booking" becomes "Hotel_booking"; an empty
	 * string throws StringIndexOutOfBoundsException and null throws NullPointerException.
	 */
	private String capitalize(String s) {
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Returns milliseconds from the start moment to the midnight after the end date. An empty
	 * datefrom means now, and both dates are read as yyyy-MM-dd. Because parse reads only the
	 * leading date, any trailing time text in either string is ignored. If start and end fall on
	 * the same day at midnight, the result is 86,400,000, one full day. VoucherAdapter uses the
	 * sign and size of this value to decide redeemability and to seed countdowns.
	 */
	public long daysUntil(String datefrom,String dateto){
		long days = 0;
		String dateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		Date startDate = Calendar.getInstance().getTime();

		try {
			// A null datefrom throws NullPointerException here, outside the ParseException catch.
			if(datefrom.equals("")){
				startDate = Calendar.getInstance().getTime();
			}else{
				startDate = sdf.parse(datefrom);
			}


			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(startDate);

			Date endDate = sdf.parse(dateto);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(endDate);
			// Moving the end one day forward makes the end date inclusive. The result stays
			// positive for the whole of that day and turns negative only after it.
			cal2.add(Calendar.DAY_OF_MONTH, 1);

			//end - start
			long milliseconds1 = cal1.getTimeInMillis();
			long milliseconds2 = cal2.getTimeInMillis();

			long remainedmilisec = (milliseconds2-milliseconds1);

			return remainedmilisec;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Reached only when a date fails to parse, so callers receive 0, which their "< 0" and ">
		// 0" checks both reject.
		return days;
	}
	
	/**
	 * Binds and localises the views, then calls loadCart. The views must already be bound because
	 * the checkout task that loadCart starts writes into them. The voucher and submit listeners
	 * are attached after loadCart; the task's results arrive later on the main thread either way.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.fo_cart_detail);

		context = this;
		new AgentChecker().check(context);

		loginPage = new LoginPage();
		loginStatus = loginPage.getLoginValue(context,"status");
 		Log.d("status", loginStatus);

		SharedPreferences prefs = getSharedPreferences("LanguageChoices", context.MODE_PRIVATE);
		language = prefs.getString("language", "en");

		String sysLocale = LocaleHelper.getLanguage(context);
		if(sysLocale.equalsIgnoreCase(language)){

		}
		localizedContext = LocaleHelper.updateLocale(context, language);

		resources = localizedContext.getResources();

		addressView = findViewById(R.id.txtAddress);
		subCurrencyView = findViewById(R.id.txtSubCurrency);
		subPriceView = findViewById(R.id.txtSubPrice);
		deliveryCurrencyView = findViewById(R.id.txtCurrencyDelivery);
		deliveryPriceView = findViewById(R.id.txtDeliveryPrice);
		totalCurrencyView = findViewById(R.id.txtTotalCurrency);
		totalPriceView = findViewById(R.id.txtTotalPrice);
		checkoutButtonView = findViewById(R.id.txtButton);
		storeView = findViewById(R.id.txtStore);
		voucherButton = findViewById(R.id.btnVoucher);
		titleView = findViewById(R.id.txtTitle);
		totalView = findViewById(R.id.txtTotal);
		deliveryAddressView = findViewById(R.id.txtdeliveryAddress);
		titlePhoneView = findViewById(R.id.txtTitlePhone);
		orderSummaryView = findViewById(R.id.txtOrderSummary);
		subtotalView = findViewById(R.id.txtSubtotal);
		deliveryFeeView = findViewById(R.id.txtdelivery_fee);
		discountTitleView = findViewById(R.id.txtTitleDiscount);
		paymentMethodTitleView = findViewById(R.id.txtTitlePaymentMethod);
		commentInput = findViewById(R.id.txtComment);
		deliveryLayout = findViewById(R.id.layout_delivery);
		voucherRecycler =  findViewById(R.id.voucher_rv);

		titleView.setText(resources.getString(R.string.cart));
		subtotalView.setText(resources.getString(R.string.subtotal));
		deliveryFeeView.setText(resources.getString(R.string.delivery_fee));
		totalView.setText(resources.getString(R.string.total_include_tax));
		deliveryAddressView.setText(resources.getString(R.string.delivery_address));
		titlePhoneView.setText(resources.getString(R.string.phone_no));
		orderSummaryView.setText(resources.getString(R.string.order_summary));
		discountTitleView.setText(resources.getString(R.string.discount));
		paymentMethodTitleView.setText(resources.getString(R.string.payment_method));
		checkoutButtonView.setText(resources.getString(R.string.checkout));


		paymentMethodView = findViewById(R.id.txtPaymentMethod);
		voucherNameView = findViewById(R.id.txtVoucherName);
		discountLayout = findViewById(R.id.layout_discount);
		discountCurrencyView = findViewById(R.id.txtCurrencyDiscount);
		discountView = findViewById(R.id.txtDiscount);
		// Hidden until a checkout response includes a discount value.
		discountLayout.setVisibility(View.GONE);
		viewCartLayout = findViewById(R.id.btnViewCart);
		phoneView = findViewById(R.id.txtPhone);
		exitButton = findViewById(R.id.btnExit);
		phoneLayout = findViewById(R.id.btnphone);
		phoneLayout.setOnClickListener(new CartDetailClickListener(this));
		exitButton.setOnClickListener(new CartDetailCloseClickListener(this));
		addressLayout = findViewById(R.id.layout_address);
		
		// Must run before showPhoneDialog or any voucher card is built, because it loads
		// secondaryColor and buttonColor, which those pass to Color.parseColor.
		loadCart();

		voucherButton.setOnClickListener(new CartVoucherClickListener(this));
		viewCartLayout.setOnClickListener(new CartDetailSubmitListener(this));
	}

	/**
	 * Stops the countdown timers of the current voucher adapter so their ticks do not keep running
	 * after the activity is gone; timers of earlier adapters are stopped when their own dialog is
	 * dismissed.
	 */
	@Override
	protected void onDestroy() {
		if (voucherAdapter != null) {
			cancelVoucherTimers(voucherAdapter);
		}
		super.onDestroy();
	}

	/**
	 * Cancels and then clears the list, so a second call for the same adapter loops over nothing;
	 * this happens when the dialog is dismissed and the activity is later destroyed.
	 * CountDownTimer.cancel is also harmless on a timer that has already finished.
	 */
	private void cancelVoucherTimers(VoucherAdapter adapter) {
		for (CountDownTimer t : adapter.timers) {
			t.cancel();
		}
		adapter.timers.clear();
	}

	// lets the click listeners open the private voucher dialog
	static void openVoucherDialog(FO_Cart_Detail detail, ArrayList list) {
		detail.showVoucherDialog(list);
	}

	/**
	 * Carries a full profile snapshot from ProfileFetchTask, but the POST body built in
	 * doInBackground sends only the saved address id, tel_no, country_code and the agent value. On
	 * success it clears the cached profile and starts UpdatePhoneTask.
	 */
	public class SaveAddressTask extends AsyncTask<String, String, String> {
		String full_name;
		String email;
		String ic_no;
		String tel_no;
		String country_code;
		String company_name;
		double lat_set;
		double lng_set;
		String address;
		String city;
		String state;
		String postal_code;
		String country;
		String nationality;
		String race;
		String gender;
		String subscriber;
		String date_of_birth;

		public SaveAddressTask(String full_name, String email, String ic_no, String tel_no, String country_code,
							   String company_name, double lat_set, double lng_set, String address, String city,
							   String state, String postal_code, String country, String nationality, String race,
							   String gender, String subscriber, String date_of_birth) {
			this.full_name = full_name;
			this.email = email;
			this.ic_no = ic_no;
			this.tel_no = tel_no;
			this.country_code = country_code;
			this.company_name = company_name;
			this.lat_set = lat_set;
			this.lng_set = lng_set;
			this.address = address;
			this.city = city;
			this.state = state;
			this.postal_code = postal_code;
			this.country = country;
			this.nationality = nationality;
			this.race = race;
			this.gender = gender;
			this.subscriber = subscriber;
			this.date_of_birth = date_of_birth;
		}


		/**
		 * Written on the worker thread in doInBackground and read in onPostExecute; result is
		 * "none" for an OK status and otherwise holds the server's message.
		 */
		boolean failed = false;
		String result, errorMessage, message;
		ProgressDialog progressDialog;
		/**
		 * Starts empty so the equals check in onPostExecute works when the server sends no
		 * redirect.
		 */
		String redirect = "";

		@Override
		protected String doInBackground(String... strings) {
			SharedPreferences prefs = getSharedPreferences("AppCompanyID", MODE_PRIVATE);
			String companyId = prefs.getString("COMPANY_ID", "");

			SharedPreferences prefs2 = getSharedPreferences("Selected_location", MODE_PRIVATE);
			// Falls back to "0.00" when no location has been selected.
			String address_id = prefs2.getString("address_id", "0.00");

			SharedPreferences prefs3 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = prefs3.getString("agent", "null");

			// The body starts with "&" and its values are not URL-encoded. Only spaces are turned
			// into %20 below, so a value containing "&" or "=" would change the parameters the
			// server sees.
			String urlParameters = "&address_id=" + address_id + "&tel_no=" + tel_no + "&country_code=" + country_code + "&agent=" + agent;
			urlParameters = urlParameters.replace(" ", "%20");
			// Counted in UTF-8 bytes, while writeBytes emits one byte per char, so the header and
			// the body agree for ASCII text.
			int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

			String endUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=customer&action=save_address";
			endUrl = appendLanguage(endUrl);

			try {
				//Create connection
				URL url = new URL(endUrl);
				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				connection.setRequestProperty("charset", "utf-8");
				connection.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream (
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				// getResponseCode sends the request. For an error status, getInputStream below
				// throws IOException, which lands in the outer catch and becomes the error dialog
				// text.
				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + endUrl);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status

					String status = jObjResponse.getString("status");
					if(status.equals("OK")){
						result = "none";

						message = jObjResponse.getString("message");
					}else{
						result = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						// getString returns the JSON text of an object, so a leading "{" tells an
						// object result, which may carry a redirect, from a plain string before
						// getJSONObject is called.
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					// The raw response is appended to the parser message so the error dialog shows
					// what the server actually sent.
					errorMessage = e.getMessage()+response.toString();
				}

			}catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = createProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// Dismissed before any branch so the spinner is gone on every outcome, failure
			// included.
			progressDialog.dismiss();
			if (failed){
				showError(errorMessage);
			}else{
				// A "login" redirect is handled before result is checked, because on that path
				// result holds the server's message rather than "none".
				if(redirect.equals("login")){
					checkAgent();
				}else if(result.equals("none")){
					// Blanks the cached profile JSON after the server accepts the update, so the
					// next reader of that key finds no stale profile.
					SharedPreferences sharedPreferences = getSharedPreferences("UserProfile",MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("userprofilejson", "");

					edit.apply();

					Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
					// Continues the chain with the activity's sessionId, orderId and phoneNumber,
					// not this task's tel_no, so phoneNumber must already hold the number to send.
					new UpdatePhoneTask(sessionId,orderId,phoneNumber).execute();
				}else{
					Toast.makeText(getApplicationContext(),result,Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Posts the agent value to the profile endpoint and copies the returned profile fields into
	 * this task. On success it starts SaveAddressTask with them, plus the country code and number
	 * given to the constructor.
	 */
	public class ProfileFetchTask extends AsyncTask<String, String, String> {
		String tel_no, country_code,full_name,ic_no,address,city,state,postal_code,
				country,nationality,race,gender,subscriber,date_of_birth,company_name,email;

		public ProfileFetchTask(String country_code, String tel_no) {
			this.country_code = country_code;
			this.tel_no = tel_no;
		}

		boolean failed = false;
		String result, errorMessage = "",notice = "",message;

		@Override
		protected String doInBackground(String... strings) {
			SharedPreferences prefs3 = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = prefs3.getString("agent", "null");

			String urlParameters = "&agent=" + agent;
			urlParameters = urlParameters.replace(" ", "%20");

			int postDataLength = urlParameters.getBytes(Charset.forName("UTF-8")).length;

			String endUrl = getResources().getString(R.string.app_url_api_hotelaccess) + "?form=profile";
			endUrl = appendLanguage(endUrl);

			try {
				//Create connection
				URL url = new URL(endUrl);
				HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				connection.setRequestProperty("charset", "utf-8");
				connection.setRequestProperty("Content-Length", Integer.toString(postDataLength ));
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream (
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + endUrl);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());
					//Get Status

					String status = jObjResponse.getString("status");

					if(status.equals("OK")){
						result = "none";
						message = jObjResponse.getString("message");

						JSONObject jObjFinal = jObjResponse.getJSONObject("result");
						full_name = jObjFinal.getString("full_name");
						ic_no = jObjFinal.getString("ic_no");
						// org.json's getString turns a JSON null into the text "null", so these
						// checks map it to an empty string; company_name also accepts the "(null)"
						// and "<null>" spellings.
						if(ic_no.equals("null")){
							ic_no = "";
						}
						email = jObjFinal.getString("email");
						address = jObjFinal.getString("address");
						if(address.equals("null") || address.equals(null)){
							address = "";
						}
						postal_code = jObjFinal.getString("postal_code");
						if(postal_code.equals("null") || postal_code.equals(null)){
							postal_code = "";
						}
						city = jObjFinal.getString("city");
						if(city.equals("null") || city.equals(null)){
							city = "";
						}
						state = jObjFinal.getString("state");
						if(state.equals("null") || state.equals(null)){
							state = "";
						}
						country = jObjFinal.getString("country");
						if(country.equals("null") || country.equals(null)){
							country = "";
						}

						company_name = jObjFinal.getString("company_name");
						if(company_name.equals("null") || company_name.equals(null) || company_name.equals("(null)") || company_name.equals("<null>")){
							company_name = "";
						}

						nationality = jObjFinal.getString("nationality");
						race = jObjFinal.getString("race");
						gender = jObjFinal.getString("gender");
						subscriber = jObjFinal.getString("subscriber");
						nationality = jObjFinal.getString("nationality");
						date_of_birth = jObjFinal.getString("date_birth");


					}else{
						result = jObjResponse.getString("message");
					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + response.toString();
				}

			}catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}
			return null;
		}

		/**
		 * No progress dialog here; SaveAddressTask shows its own while the save request runs.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			if (failed){
				showError(errorMessage);
			}else{
				// lat_set and lng_set default to the text "null"; if either key is absent,
				// Double.valueOf throws NumberFormatException here on the main thread before
				// SaveAddressTask is created.
				SharedPreferences latSharedPreferences = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);
				String lat_set = latSharedPreferences.getString("lat_set", "null");
				String lng_set = latSharedPreferences.getString("lng_set", "null");

				new SaveAddressTask(full_name,email,ic_no,tel_no,country_code,company_name,

						Double.valueOf(lat_set), Double.valueOf(lng_set),address,city, state,
						postal_code, country, nationality,
						race, gender, subscriber, date_of_birth).execute();
			}
		}
	}

	/**
	 * Runs AgentChecker only when a stored agent value is neither "" nor "null"; otherwise a login
	 * redirect leaves the screen unchanged.
	 */
	private void checkAgent(){
		SharedPreferences prefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
		String agent = prefs.getString("agent", "null");

		if(!agent.equals("") && !agent.equals("null")){
			AgentChecker checker = new AgentChecker();
			checker.check(context);
		}
	}

	/**
	 * True only when Integer.parseInt accepts the whole string. "12" and "-3" give true, while
	 * "1.5", "", null and "9999999999", which overflows int, give false.
	 */
	public static boolean isNumeric(String string) {
		int intValue;

		if(string == null || string.length() == 0) {
			return false;
		}
		try {
			intValue = Integer.parseInt(string);
			return true;
		} catch (NumberFormatException e) {}
		return false;
	}

	/**
	 * Works like daysUntil but without the extra day, so it returns milliseconds from now, or from
	 * datefrom, to the midnight that starts dateto. VoucherAdapter treats 0 or below as "the start
	 * date has begun", since on that day its midnight has already passed and the value is
	 * negative. It also returns 0 when a date fails to parse.
	 */
	public long millisUntil(String datefrom,String dateto) {
		long days = 0;
		String dateFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
		Date startDate = Calendar.getInstance().getTime();

		try {
			if(datefrom.equals("")){
				startDate = Calendar.getInstance().getTime();
			}else{
				startDate = sdf.parse(datefrom);
			}

			Calendar cal1 = Calendar.getInstance();
			cal1.setTime(startDate);

			Date endDate = sdf.parse(dateto);
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(endDate);

			//end - start
			long milliseconds1 = cal1.getTimeInMillis();
			long milliseconds2 = cal2.getTimeInMillis();

			long remainedmilisec = (milliseconds2-milliseconds1);

			return remainedmilisec;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Shows a bottom sheet for entering a phone number. It parses the country list from a string
	 * resource into countryCodes and two display lists, preselects Malaysia, and styles the title
	 * and button with the theme colour. It then hands the number field and the dialog to
	 * PhoneNumberConfirmListener.
	 */
	final void showPhoneDialog(){
		LayoutInflater factory = getLayoutInflater();
		final View alertLayout = factory.inflate(R.layout.popup_phone, null);

		RelativeLayout title_layout = alertLayout.findViewById(R.id.title_layout);
		final TextView txtBigTitle = alertLayout.findViewById(R.id.txtBigTitle);
		final RelativeLayout main_layout = alertLayout.findViewById(R.id.main_layout);
		final Button btnSubmit = alertLayout.findViewById(R.id.btnSubmit);
		final Spinner spinner = alertLayout.findViewById(R.id.spinner_countrycode);
		final TextView etTelNo = alertLayout.findViewById(R.id.etTelNo);

		// countryCodes is replaced on each opening; the local countryNames below shadows the field
		// of the same name, which is reached through this.countryNames.
		countryCodes = new ArrayList<>();
		ArrayList<String> countryNames = new ArrayList<>();
		ArrayList<String> countryCodesOnly = new ArrayList<>();

		// Expects an object with a "countrycodes" array of name, code and dial_code entries. On a
		// JSONException the lists keep the entries parsed before the bad one, and the dialog still
		// opens.
		String jsonString = getString(R.string.CountryCodes);
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONArray listArray = obj.getJSONArray("countrycodes");
			countryCodes.clear();
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject countryObj = listArray.getJSONObject(i);

				CountryCodeItem countryListItem = new CountryCodeItem();
				String name = countryObj.getString("name");
				countryCode = countryObj.getString("code");
				String dial_code = countryObj.getString("dial_code");

				countryListItem.setName(name);
				countryListItem.setCode(countryCode);
				countryListItem.setDialCode(dial_code);
				// The lists grow in step, so index i means the same country in each; a dial_code
				// of "44" gives the spinner label "Name (+44)" and the code entry "+44".
				countryNames.add(name + " (+" + dial_code + ")");
				countryCodesOnly.add("+" + dial_code);
				countryCodes.add(countryListItem);

				if (name.equals("Malaysia")) {
					malaysiaIndex = i;
				}

				this.countryNames.add(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		TextListAdapter phoneAdapter = new TextListAdapter(this.context,R.layout.spinner_item,countryNames,countryCodesOnly);
		spinner.setAdapter(phoneAdapter);
		// malaysiaIndex keeps its last value, or 0, when no entry is named "Malaysia".
		spinner.setSelection(malaysiaIndex);

		txtBigTitle.setTextColor(getResources().getColor(R.color.white));
		txtBigTitle.setText("Update Phone");
		btnSubmit.setText(resources.getString(R.string.continue_text));

		// Overrides the white set just above, so the title is shown in black.
		txtBigTitle.setTextColor(getResources().getColor(R.color.black));
		GradientDrawable drawableAddressTitle = new GradientDrawable();
		drawableAddressTitle.setShape(GradientDrawable.RECTANGLE);
		// GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
		// bottom-left, so only the top corners are rounded.
		drawableAddressTitle.setCornerRadii(new float[] { 50, 50, 50, 50, 0, 0, 0, 0 });
		drawableAddressTitle.setColor(getResources().getColor(R.color.white));
		title_layout.setBackgroundDrawable(drawableAddressTitle);

		main_layout.setBackgroundColor(getResources().getColor(R.color.white));

		GradientDrawable drawableSubmit = new GradientDrawable();
		drawableSubmit.setShape(GradientDrawable.RECTANGLE);
		drawableSubmit.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10});
		drawableSubmit.setColor(getResources().getColor(R.color.white));
		// Color.parseColor throws IllegalArgumentException if the theme preference was missing and
		// secondaryColor still holds its "null" default.
		drawableSubmit.setStroke(2, Color.parseColor(secondaryColor));
		btnSubmit.setBackgroundDrawable(drawableSubmit);
		btnSubmit.setTextColor(Color.parseColor(secondaryColor));

		final Dialog updatePhoneDialog = new Dialog(this.context);
		updatePhoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		updatePhoneDialog.setContentView(alertLayout);
		updatePhoneDialog.setCancelable(true);
		// Copies the current window attributes and widens them to full screen width. The
		// transparent background lets the rounded title drawable show its corners, and bottom
		// gravity docks the sheet at the foot of the screen.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = updatePhoneDialog.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		updatePhoneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		updatePhoneDialog.getWindow().setAttributes(lp);
		updatePhoneDialog.getWindow().setGravity(Gravity.BOTTOM);
		updatePhoneDialog.show();

		spinner.setOnItemSelectedListener(new CartDetailSpinnerListener(this));

		btnSubmit.setOnClickListener(new PhoneNumberConfirmListener(this,etTelNo,updatePhoneDialog));
	}
	
	/**
	 * Reloads theme colours, customer and session data from preferences on every call, resets the
	 * cart recycler's layout manager, and starts CheckoutLoadTask when logged in. The update tasks
	 * call it after a success so the screen is rebuilt from a new checkout response.
	 */
	private void loadCart(){
		SharedPreferences colorPrefs = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
		primaryColor = colorPrefs.getString("primary", "null");
		secondaryColor = colorPrefs.getString("secondary", "null");
		tertiaryColor = colorPrefs.getString("tertiary", "null");
		quaternaryColor = colorPrefs.getString("quaternary", "null");
		quinaryColor = colorPrefs.getString("quinary", "null");
		buttonColor = colorPrefs.getString("button", "null");
		titleColor = colorPrefs.getString("title", "null");
		dashboardColor = colorPrefs.getString("dashboard", "null");
		navTopColor = colorPrefs.getString("nav_top", "null");
		logoColor = colorPrefs.getString("logo", "null");
		iconColor = colorPrefs.getString("icon", "null");
		toolbarColor = colorPrefs.getString("toolbar", "null");
		transparentLevel = colorPrefs.getInt("transparent", 0);

		SharedPreferences prefs = getSharedPreferences("foodOrder",MODE_PRIVATE);
		customerId = prefs.getString("customer_id", "null");
		platform = prefs.getString("platform","null");
		// A platform of "food", in any case, uses session_id_food; every other value, including
		// the "null" default, uses session_id_grocery.
		if(platform.equalsIgnoreCase("food")){
			sessionId = prefs.getString("session_id_food","null");
		}else{
			sessionId = prefs.getString("session_id_grocery","null");
		}

		// layoutManager is shared with showVoucherDialog, which reassigns it, so this field holds
		// whichever manager was created last.
		layoutManager=new LinearLayoutManager(context);
		mainRecycler = findViewById(R.id.main_rv);
		mainRecycler.setLayoutManager(layoutManager);

		if(loginStatus.equalsIgnoreCase("1")){
			new CheckoutLoadTask(sessionId).execute();
		}
	}

	/**
	 * Builds a new VoucherAdapter over the given list, stores it in voucherAdapter for onDestroy,
	 * and shows it in a full-width dialog docked at the bottom.
	 */
	private void showVoucherDialog(ArrayList<ListingModel> voucherList){
		View alertLayout = getLayoutInflater().inflate(R.layout.popup_voucher, null);
		RecyclerView voucherRv = alertLayout.findViewById(R.id.rv_voucher);
		ImageView btnExit = alertLayout.findViewById(R.id.btnExit);

		layoutManager = new LinearLayoutManager(context);
		voucherAdapter = new VoucherAdapter(context, voucherList);
		voucherRv.setLayoutManager(layoutManager);
		voucherRv.setAdapter(voucherAdapter);

		voucherDialog = new Dialog(context);
		voucherDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		voucherDialog.setContentView(alertLayout);
		voucherDialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(voucherDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		voucherDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		voucherDialog.getWindow().setAttributes(lp);
		voucherDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Captured locally so that dismissing this dialog cancels this adapter's timers, even if
		// voucherAdapter has since been replaced by a newer dialog's adapter.
		final VoucherAdapter shownAdapter = voucherAdapter;
		voucherDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(android.content.DialogInterface dialog) {
				cancelVoucherTimers(shownAdapter);
			}
		});
		voucherDialog.show();

		btnExit.setOnClickListener(new CartDetailDismissListener(this));
	}

	/**
	 * Sends the recipient phone to the checkout update endpoint. On an OK status it calls
	 * loadCart; on any other status it closes the screen and shows the server message.
	 */
	public class UpdatePhoneTask extends AsyncTask<String, String, String> {
		/**
		 * These fields shadow the activity's fields of the same names, so inside this task orderId
		 * and telephone mean the constructor values.
		 */
		String sessionId,orderId,telephone;

		public UpdatePhoneTask(String sessionId,String orderId,String telephone){
			this.sessionId = sessionId;
			this.orderId = orderId;
			this.telephone = telephone;
		}

		boolean failed = false;
		String status, message, errorMessage = "",redirect = "";
		String notice = "";
		String comment = null;
		String lastResult = "null",messageReceiver = "";
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			SharedPreferences agentprefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = agentprefs.getString("agent", "null");

			// countryCode is the activity field and is joined to the number with no separator.
			String telephone_send = countryCode+telephone;

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=checkout&action=update&platform=" + platform + "&session_id=" + this.sessionId + "&recepient_telephone=" + telephone_send;
			// The order id is added only once a checkout response has supplied one.
			if (orderId != "") {
				endURL += "&order_id=" + orderId;
			}

			// Only spaces are escaped; other reserved characters in the session id or phone number
			// go into the query unchanged.
			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status
					status = jObjResponse.getString("status");
					// An OK response reads nothing further, so message stays null on that path and
					// is used only when the status is not OK.
					if (!status.equals("OK")) {
						message = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}
					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = createProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			progressDialog.dismiss();

			if (failed) {
				showError(errorMessage);
			} else if(redirect.equals("login")){
				checkAgent();
			}else{
				// status is non-null here, because every path that leaves it unset also sets
				// failed.
				if (status.equalsIgnoreCase("OK")) {
					loadCart();
				}else{
					finish();
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}


	/**
	 * Applies a seller coupon through the voucher apply endpoint with coupon_id and
	 * is_seller_voucher. Any response that is neither a failure nor a login redirect ends in
	 * loadCart, so a rejected coupon also reloads the screen and its message in result is not
	 * shown.
	 */
	public class CartUpdateTask extends AsyncTask<String, String, String> {
		String sessionId,orderId,couponId,isSellerVoucher;

		public CartUpdateTask(String sessionId,String orderId,String couponId,String isSellerVoucher){
			this.sessionId = sessionId;
			this.orderId = orderId;
			this.couponId = couponId;
			this.isSellerVoucher = isSellerVoucher;
		}

		boolean failed = false;
		String result, message, errorMessage = "",redirect = "";

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			SharedPreferences agentprefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = agentprefs.getString("agent", "null");

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=voucher&action=apply&platform=" + platform + "&session_id=" + this.sessionId + "&order_id="
					+ this.orderId + "&coupon_id=" + couponId + "&is_seller_voucher=" + this.isSellerVoucher;

			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status
					String status = jObjResponse.getString("status");

					// Runs on the worker thread before the status is known; the list is refilled
					// only by the CheckoutLoadTask that loadCart starts afterwards.
					paymentMethods.clear();

					if (status.equals("OK")) {
						result = "none";
						if (jObjResponse.has("message")) {
							message = jObjResponse.getString("message");
						}
					} else {
						result = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		/**
		 * No progress dialog here; the CheckoutLoadTask started afterwards shows one while the
		 * reload runs.
		 */
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (failed) {
				showError(errorMessage);
			} else if (redirect.equals("login")) {
				checkAgent();
			} else {
				loadCart();
			}
		}
	}

	/**
	 * Applies a c3 voucher by its voucher id, receive id and issuing company id. Success and
	 * failure handling match CartUpdateTask, ending in loadCart unless the request failed or the
	 * server asked for login.
	 */
	public class ApplyVoucherTask extends AsyncTask<String, String, String> {
		String sessionId,orderId,voucherId,receiveId,companyId;

		public ApplyVoucherTask(String sessionId,String orderId,String voucherId,String receiveId,String companyId){
			this.sessionId = sessionId;
			this.orderId = orderId;
			this.voucherId = voucherId;
			this.receiveId = receiveId;
			this.companyId = companyId;
		}

		boolean failed = false;
		String result, message, errorMessage = "",redirect = "";

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			SharedPreferences agentprefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = agentprefs.getString("agent", "null");

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=voucher&action=apply&platform=" + platform + "&session_id=" + this.sessionId + "&order_id="
					+ this.orderId + "&c3_voucher_id=" + this.voucherId + "&c3_voucher_receive_id=" + this.receiveId + "&company_id=" + companyId;

			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status
					String status = jObjResponse.getString("status");

					paymentMethods.clear();

					if (status.equals("OK")) {
						result = "none";
						if (jObjResponse.has("message")) {
							message = jObjResponse.getString("message");
						}
					} else {
						result = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (failed) {
				showError(errorMessage);
			} else if (redirect.equals("login")) {
				checkAgent();
			} else {
				loadCart();
			}
		}
	}

	/**
	 * Loads the checkout summary. doInBackground parses totals, seller, customer, cart lines,
	 * seller vouchers, the selected voucher, payment methods and c3 vouchers into task fields and
	 * activity lists. onPostExecute writes them into the views and builds new adapters, and a
	 * non-OK status closes the screen with the server's message.
	 */
	public class CheckoutLoadTask extends AsyncTask<String, String, String> {
		String sessionId;
		public CheckoutLoadTask(String sessionId){
			this.sessionId = sessionId;
		}

		boolean failed = false;
		String result, message, errorMessage = "",redirect = "";
		String notice = "";
		String status;
		/**
		 * discount stays null unless the response has one, which keeps the discount row hidden.
		 * delivery_fee and shipping_address also stay null when absent, and TextView shows null as
		 * empty text.
		 */
		String discount= null,service,shipping_address,sub_total,delivery_fee,total_amount,currency,seller_name;
		ProgressDialog progressDialog;
		/**
		 * Stays "null" when the response selects no voucher; each c3 voucher is marked selected by
		 * comparing its receive id against this value.
		 */
		String selectedVoucherId = "null";
		String payment_name = "",voucher_name;

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			SharedPreferences agentprefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = agentprefs.getString("agent", "null");

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=checkout&action=checkout_v2&platform=" + platform + "&session_id=" + this.sessionId;
			// orderId here is the activity field, since this task declares none.
			if (orderId != "") {
				endURL += "&order_id=" + orderId;
			}

			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				// The finally block closes the reader and disconnects even when reading fails,
				// before the IOException reaches the outer catch.
				try {
					while ((inputLine = in.readLine()) != null) {
						response.append(inputLine);
					}
				} finally {
					in.close();
					connection.disconnect();
				}

				//print result
				System.out.println("Result : " + response.toString());

				// These four fields get new, empty lists as soon as a response body arrives, before
				// it is parsed. Adapters already attached keep the previous lists, and
				// onPostExecute builds new adapters on the new ones. A body that later fails to
				// parse leaves the fields empty, and the error dialog is shown.
				cartItems = new ArrayList<>();
				vouchers = new ArrayList<>();
				sellerVouchers = new ArrayList<>();
				paymentMethods = new ArrayList<>();

				//Parse JSON
				try {
					JSONObject jObjectResponse = new JSONObject(response.toString());

					//Get Status
					status = jObjectResponse.getString("status");

					if (status.equals("OK")) {
						result = "none";
						if (jObjectResponse.has("message")) {
							message = jObjectResponse.getString("message");
						}

						JSONObject jObjResult = jObjectResponse.getJSONObject("result");

						// When order_id is absent, the activity keeps its previous orderId.
						if (jObjResult.has("order_id")) {
							orderId = jObjResult.getString("order_id");
						}

						service = jObjResult.getString("service");
						sub_total = jObjResult.getString("sub_total");

						if (jObjResult.has("delivery_fee")) {
							delivery_fee = jObjResult.getString("delivery_fee");
						}

						total_amount = jObjResult.getString("total_amount");
						currency = jObjResult.getString("currency");

						if (jObjResult.has("discount")) {
							discount = jObjResult.getString("discount");
						}

						// seller, customer, cart and c3_vouchers are read without a has check, so
						// a response lacking any of them throws JSONException and the whole load
						// is shown as an error.
						JSONObject jObjSeller = jObjResult.getJSONObject("seller");
						seller_name = jObjSeller.getString("name");

						// Shipping is optional; when it is missing or malformed, the exception is
						// only printed and shipping_address stays null.
						try {
							JSONObject jObjShipping = jObjResult.getJSONObject("shipping");
							shipping_address = jObjShipping.getString("address");
						} catch (Exception e) {
							System.out.println(e);
						}

						JSONObject jObjCustomer = jObjResult.getJSONObject("customer");
						telephone = jObjCustomer.getString("telephone");


						// Every cart line takes the order-level currency read above.
						JSONArray jArrCart = jObjResult.getJSONArray("cart");
						for (int x = 0; x < jArrCart.length(); x++) {
							JSONObject jObjCart = jArrCart.getJSONObject(x);

							String cart_name = jObjCart.getString("name");
							String quantity = jObjCart.getString("quantity");
							String price = jObjCart.getString("price");

							CartItem cartItem = new CartItem();
							cartItem.setName(cart_name);
							cartItem.setQuantity(quantity);
							cartItem.setPrice(price);
							cartItem.setCurrency(currency);

							cartItems.add(cartItem);
						}

						// The catch sits outside the loop, so a malformed seller voucher stops
						// parsing there while earlier entries stay in sellerVouchers.
						try {
							if (jObjResult.has("seller_vouchers")) {
								JSONArray jarrSellerVouchers = jObjResult.getJSONArray("seller_vouchers");
								for (int x = 0; x < jarrSellerVouchers.length(); x++) {
									JSONObject jObjVoucher = jarrSellerVouchers.getJSONObject(x);
									String coupon_id = jObjVoucher.getString("coupon_id");
									String name = jObjVoucher.getString("name");
									String code = jObjVoucher.getString("code");
									String type = jObjVoucher.getString("type");
									// This local discount shadows the task's discount field, so
									// seller voucher values do not reach the discount row.
									String discount = jObjVoucher.getString("discount");
									String min_spend = jObjVoucher.getString("min_spend");
									String appliable = jObjVoucher.getString("appliable");
									String date_start = jObjVoucher.getString("date_start");
									String date_end = jObjVoucher.getString("date_end");


									CartDetailRow cDetailrow = new CartDetailRow();
									cDetailrow.setCouponId(coupon_id);
									cDetailrow.setName(name);
									cDetailrow.setCode(code);
									cDetailrow.setType(type);
									cDetailrow.setDiscount(discount);
									cDetailrow.setMinSpend(min_spend);
									cDetailrow.setAppliable(appliable);
									cDetailrow.setDateEnd(date_end);
									cDetailrow.setDateStart(date_start);

									sellerVouchers.add(cDetailrow);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						//selected voucher
						try {
							if (jObjResult.has("selected_voucher")) {
								JSONObject jobjVoucherSelected = jObjResult.getJSONObject
										("selected_voucher");

								String is_c3_voucher = "";
								String is_seller_voucher = "";
								if (jobjVoucherSelected.has("is_c3_voucher")) {
									is_c3_voucher = jobjVoucherSelected.getString("is_c3_voucher");
								}

								if (jobjVoucherSelected.has("is_seller_voucher")) {
									is_seller_voucher = jobjVoucherSelected.getString("is_seller_voucher");
								}

								// A seller voucher is identified by coupon_id, which also becomes
								// usedCouponId; a c3 voucher is identified by voucher_receive_id,
								// with its name taken from the nested voucher object. usedCouponId
								// is assigned only here, so it keeps its earlier value when a
								// later load selects another kind of voucher or none.
								if (is_seller_voucher.equalsIgnoreCase("1")) {
									selectedVoucherId = jobjVoucherSelected.getString("coupon_id");
									voucher_name = jobjVoucherSelected.getString("name");
									usedCouponId = jobjVoucherSelected.getString("coupon_id");
								} else {
									selectedVoucherId = jobjVoucherSelected.getString("voucher_receive_id");
									voucher_name = jobjVoucherSelected.getJSONObject("voucher").getString("name");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						//get payment method
						try {
							// payment_name is overwritten on each pass, so with methods A then B
							// the screen later shows B. A malformed entry stops the loop but keeps
							// the earlier ones.
							JSONArray jarrPaymentMethods = jObjResult.getJSONArray("payment_method");
							for (int x = 0; x < jarrPaymentMethods.length(); x++) {
								JSONObject jObjPayment = jarrPaymentMethods.getJSONObject(x);

								String code = jObjPayment.getString("code");
								payment_name = jObjPayment.getString("name");

								PaymentMethodItem pItem = new PaymentMethodItem();
								pItem.setCode(code);
								pItem.setName(payment_name);

								paymentMethods.add(pItem);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						//get c3 vouchers
						JSONArray jsonArrVouchers = jObjResult.getJSONArray("c3_vouchers");

						for (int i=0; i < jsonArrVouchers.length(); i++) {
							JSONObject objectVoucher = jsonArrVouchers.getJSONObject(i);
							final String voucher_receive_id = objectVoucher.getString("voucher_receive_id");
							final String voucher_id = objectVoucher.getString("voucher_id");
							final String voucherStatus = objectVoucher.getString("status");
							final String type = objectVoucher.getString("type");
							JSONObject objectValidateOption = objectVoucher.getJSONObject("validate_option");
							final String validityType = objectValidateOption.getString("type");
							String dateEnd = "";
							String dateFrom= "";
							// valid_until and valid_day give only an end date, date_range gives
							// both ends, and any other type leaves both empty.
							if(validityType.equals("valid_until") || validityType.equals("valid_day")){
								dateEnd = objectValidateOption.getString("date_end");
							}else if(validityType.equals("date_range")){
								dateFrom = objectValidateOption.getString("date_from");
								dateEnd = objectValidateOption.getString("date_to");
							}
							final String dateGive = objectVoucher.getString("date_give");

							// Each flag is true only for the exact text "1".
							final boolean isShared = objectVoucher.getString("is_shared").equals("1");
							final boolean isOwner = objectVoucher.getString("is_owner").equals("1");
							final boolean isMember = objectVoucher.getString("is_member").equals("1");

							JSONObject objectCompany = objectVoucher.getJSONObject("company");
							final String companyId = objectCompany.getString("company_id");
							final String companyName = objectCompany.getString("name");
							final String companyImgUrl = objectCompany.getString("logo_url");

							JSONObject objectSubVoucher = objectVoucher.getJSONObject("voucher");

							ArrayList<String> imageUrls = new ArrayList<String>();
							String voucherName = objectSubVoucher.getString("name");
							final String voucherDescription = objectSubVoucher.getString("description");
							final String terms = objectSubVoucher.getString("terms_use");
							// Case-insensitive match against the receive id picked from
							// selected_voucher above.
							final boolean selected = (selectedVoucherId.equalsIgnoreCase(voucher_receive_id));

							// Only the "l" entry of each image object is kept, in array order.
							JSONArray imageUrlArray = objectSubVoucher.getJSONArray("featured_img_url");
							for (int k = 0;k<imageUrlArray.length();k++){
								JSONObject imageObject = imageUrlArray.getJSONObject(k);
								String imgUrl = imageObject.getString("l");
								imageUrls.add(imgUrl);
							}

							String isHalal = "";
							if(objectVoucher.has("is_halal")){
								isHalal = objectVoucher.getString("is_halal");
							}

							// True only when is_shareable is present and equals "1".
							boolean isShareable = false;
							if(objectVoucher.has("is_shareable")){
								if(objectVoucher.getString("is_shareable").equals("1")){
									isShareable = true;
								}else{
									isShareable = false;
								}
							}else{
								isShareable = false;
							}

							String shareUrl = "";
							if(objectVoucher.has("share_url")){
								shareUrl = objectVoucher.getString("share_url");
							}

							String reductionType = "";
							String currency = "";
							double reduction = 0.0;
							String optionType = "";
							String month = "";
							String year = "";
							String optionDateFrom = "";
							String optionDateTo = "";
							int minNight = 0;
							int maxNight = 0;


							// additional_field is parsed only when its text starts with "{", so an
							// absent, empty or non-object value leaves all the defaults above.
							if(objectVoucher.has("additional_field") && objectVoucher.getString("additional_field").startsWith("{")){
								JSONObject objectAdditionalField = objectVoucher.getJSONObject("additional_field");
								reductionType = objectAdditionalField.getString("reduction_type");

								if(objectAdditionalField.has("currency")){
									currency = objectAdditionalField.getString("currency");
								}else{
									currency = "";
								}

								// A reduction that is not a number leaves 0.0.
								try{
									reduction = Double.parseDouble(objectAdditionalField.getString("reduction"));
								}catch(NumberFormatException ex){

								}

								JSONObject objectAvailableOption = objectAdditionalField.getJSONObject("available_option");
								optionType = objectAvailableOption.getString("type");

								// A "month" option reads month and year; any other option type
								// must supply date_from and date_to, or a JSONException fails the
								// whole load.
								if(optionType.equals("month")){
									month = objectAvailableOption.getString("month");
									year = objectAvailableOption.getString("year");
								}else{
									optionDateFrom = objectAvailableOption.getString("date_from");
									optionDateTo = objectAvailableOption.getString("date_to");
								}

								// Non-integer night counts fall back to 0, so "" or "2.5" gives 0
								// while "3" gives 3.
								if(isNumeric(objectAdditionalField.getString("min_night"))){
									minNight = Integer.parseInt(objectAdditionalField.getString("min_night"));
								}else{
									minNight = 0;
								}

								if(isNumeric(objectAdditionalField.getString("max_night"))){
									maxNight = Integer.parseInt(objectAdditionalField.getString("max_night"));
								}else{
									maxNight = 0;
								}

							}



							// Each c3 voucher becomes one ListingModel appended in server order; a
							// JSONException on any voucher ends the loop and fails the load.
							ListingModel voucher = new ListingModel();
							voucher.setTitle(voucher_receive_id);
							voucher.setImageUrl(voucher_id);
							voucher.setStatus(voucherStatus);
							voucher.setDateGiven(dateGive);
							voucher.setValidityType(validityType);
							voucher.setDateFrom(dateFrom);
							voucher.setHalalStatus(isHalal);
							voucher.setShareable(isShareable);
							voucher.setDateTo(dateEnd);
							voucher.setShared(isShared);
							voucher.setOwner(isOwner);
							voucher.setSelected(selected);
							voucher.setMember(isMember);
							voucher.setCompanyId(companyId);
							voucher.setCompanyName(companyName);
							voucher.setLogoUrl(companyImgUrl);
							voucher.setImageUrls(imageUrls);
							voucher.setVoucherName(voucherName);
							voucher.setVoucherDescription(voucherDescription);
							voucher.setTerms(terms);
							voucher.setType(type);
							voucher.setReductionType(reductionType);
							voucher.setCurrency(currency);
							voucher.setReduction(reduction);
							voucher.setAvailableType(optionType);
							voucher.setMonth(month);
							voucher.setYear(year);
							voucher.setOptionDateFrom(optionDateFrom);
							voucher.setOptionDateTo(optionDateTo);
							voucher.setMinNights(minNight);
							voucher.setMaxNights(maxNight);
							voucher.setShareUrl(shareUrl);

							vouchers.add(voucher);

						}
					} else {
						// A non-OK status keeps the server's message in result, which
						// onPostExecute shows as a toast after closing the screen.
						result = jObjectResponse.getString("message");
						String resultData = jObjectResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjectResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = createProgressDialog(context);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			// Dismissed before branching so the spinner is gone on every outcome.
			progressDialog.dismiss();
			if (failed) {
				showError(errorMessage);
			} else if (redirect.equals("login")) {
				checkAgent();
			} else {
				if (status.equalsIgnoreCase("OK")) {
					addressView.setText(shipping_address);
					// Currency labels get a leading space so they sit apart from the amounts.
					subCurrencyView.setText(" " + currency);
					subPriceView.setText(sub_total);
					phoneView.setText(telephone);
					deliveryCurrencyView.setText(" " + currency);
					deliveryPriceView.setText(delivery_fee);
					totalCurrencyView.setText(" " + currency);
					totalPriceView.setText(total_amount);
					storeView.setText(seller_name);

					// New adapters over the lists created for this response; adapters attached
					// earlier keep their old lists.
					productAdapter = new CartProductAdapter(context, cartItems);
					sellerAdapter = new CartDetailHolder(context, sellerVouchers);

					if (discount != null) {
						discountLayout.setVisibility(View.VISIBLE);
						discountCurrencyView.setText(" " + currency);
						discountView.setText(discount);
					} else {
						discountLayout.setVisibility(View.GONE);
						discountCurrencyView.setText("-");
						discountView.setText("-");
					}


					if(payment_name!=""){
						paymentMethodView.setText(payment_name);
					}

					// With an empty cart no adapter is attached, so the recycler keeps whatever it
					// showed before.
					if (cartItems.size() > 0) {
						productAdapter.notifyDataSetChanged();
						mainRecycler.setAdapter(productAdapter);
					}

					// Only the service "pickup", in any case, hides the address and delivery rows.
					if (service.equalsIgnoreCase("pickup")){
						addressLayout.setVisibility(View.GONE);
						deliveryLayout.setVisibility(View.GONE);
					}else{
						addressLayout.setVisibility(View.VISIBLE);
						deliveryLayout.setVisibility(View.VISIBLE);
					}

					if(voucher_name!=""){
						voucherNameView.setText(voucher_name);
					}

					System.out.println("The voucher seller size: " + sellerVouchers.size());

					// Seller vouchers are shown in a horizontal row, and only when there is at
					// least one; with none, the recycler keeps its earlier adapter.
					if (sellerVouchers.size() > 0) {
						sellerAdapter.notifyDataSetChanged();
						voucherRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
						voucherRecycler.setAdapter(sellerAdapter);
					}

				} else {
					finish();
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Confirms the order with the payment code and customer comment, and on an OK status starts
	 * PayWithRewardsTask. A non-OK status without a login redirect shows nothing.
	 */
	public class ConfirmCheckoutTask extends AsyncTask<String, String, String> {
		String sessionId,payment_code,comment;

		public ConfirmCheckoutTask(String sessionId,String payment_code,String comment){
			this.sessionId = sessionId;
			this.payment_code = payment_code;
			this.comment = comment;
		}

		boolean failed = false;
		String result, message, errorMessage = "",redirect = "";
		String status;

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			// URLEncoder uses form encoding, so "no onions" becomes "no+onions" and the later
			// space replacement finds nothing left to change in the comment. If UTF-8 is reported
			// unsupported, the raw comment is sent.
			String enCodedComment = comment;
			if(enCodedComment!=""){
				try {
					comment = URLEncoder.encode(enCodedComment, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			SharedPreferences agentprefs = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
			String agent = agentprefs.getString("agent", "null");

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=checkout&action=confirm&platform=" + platform + "&session_id=" + this.sessionId + "&payment_code=" + this.payment_code + "&comment=" + this.comment;

			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status
					status = jObjResponse.getString("status");

					if (status.equals("OK")) {
						result = "none";
						if (jObjResponse.has("message")) {
							message = jObjResponse.getString("message");
						}
					} else {
						result = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (failed) {
				showError(errorMessage);
			} else if (redirect.equals("login")) {
				checkAgent();
			} else {
				if (status.equalsIgnoreCase("OK")) {
					PayWithRewardsTask task = new PayWithRewardsTask();
					task.execute();
				}
			}
		}
	}

	/**
	 * Requests reward payment for the current session using the activity's sessionId and platform.
	 * On success it copies the returned post fields, the customer telephone and the raw JSON into
	 * the "CartItem" preferences and opens FO_Webview_Payreward.
	 */
	public class PayWithRewardsTask extends AsyncTask<String, String, String> {
		boolean failed = false;
		String result, message, errorMessage = "",redirect = "";
		String jsonData;
		/**
		 * orderId and currency here shadow the activity fields and hold only this response's
		 * values.
		 */
		String agent,provider,code,key,c3CompanyId,orderId,orderStatus,
				currency,salesAmount,shippingAmount,commissionRate,commissionAmount,
				totalAmount, paymentType,sellerId;

		@Override
		protected String doInBackground(String... strings) {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
			String timeString = sdf.format(cal.getTime());

			String endURL = getResources().getString(R.string.app_url_api_order)
					+ "?module=payment&action=paywithrewards&platform=" + platform + "&session_id=" + sessionId;

			endURL = endURL.replace(" ", "%20");

			try {
				URL url = new URL(endURL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// optional default is GET
				connection.setRequestMethod("GET");

				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + endURL);
				System.out.println("Response Code : " + responseCode);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				// The raw body is kept so it can be stored whole under json_data.
				jsonData = response.toString();
				//Parse JSON
				try {
					JSONObject jObjResponse = new JSONObject(response.toString());

					//Get Status
					String status = jObjResponse.getString("status");

					if (status.equals("OK")) {
						result = "none";
						if (jObjResponse.has("message")) {
							message = jObjResponse.getString("message");
						}

						// Every post field is read without a has check; any missing one throws
						// JSONException, shows the error dialog and skips navigation.
						JSONObject jObjContent = jObjResponse.getJSONObject("result");
						JSONObject jObjPost = jObjContent.getJSONObject("post");
						agent = jObjPost.getString("agent");
						provider = jObjPost.getString("provider");
						code = jObjPost.getString("code");
						key = jObjPost.getString("key");
						sellerId = jObjPost.getString("seller_id");
						c3CompanyId = jObjPost.getString("c3_company_id");
						orderId = jObjPost.getString("order_id");
						currency = jObjPost.getString("currency");
						orderStatus = jObjPost.getString("order_status");
						salesAmount = jObjPost.getString("sales_amount");
						shippingAmount = jObjPost.getString("shipping_amount");
						commissionAmount = jObjPost.getString("commission_amount");
						commissionRate = jObjPost.getString("commission_rate");
						totalAmount = jObjPost.getString("total_amount");
						paymentType = jObjPost.getString("payment_type");
					} else {
						result = jObjResponse.getString("message");
						String resultData = jObjResponse.getString("result");
						if(resultData.startsWith("{")){
							JSONObject jObjContent = jObjResponse.getJSONObject("result");
							redirect = jObjContent.getString("redirect");
						}

					}
				} catch (JSONException e) {
					Log.e("error",  "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + " \n " + response.toString();
				}

			} catch (IOException e) {
				Log.e("error",  "cannot fetch data 1" + e);
				failed = true;
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			if (failed) {
				showError(errorMessage);
			} else if (redirect.equals("login")) {
				checkAgent();
			} else {
				// result is "none" only for an OK status; any other status shows the server
				// message as a toast.
				if (result.equalsIgnoreCase("none")) {
					SharedPreferences preferences = context.getSharedPreferences("CartItem", MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("agent",agent);
					edit.putString("provider",provider);
					edit.putString("code",code);
					edit.putString("key",key);
					edit.putString("seller_id",sellerId);
					edit.putString("c3_company_id",c3CompanyId);
					edit.putString("order_id",orderId);
					edit.putString("order_status",orderStatus);

					edit.putString("currency",currency);
					edit.putString("sales_amount",salesAmount);
					edit.putString("shipping_amount",shippingAmount);
					edit.putString("commission_rate",commissionRate);
					edit.putString("commission_amount",commissionAmount);
					edit.putString("total_amount",totalAmount);
					edit.putString("payment_type",paymentType);
					edit.putString("telephone",telephone);
					edit.putString("json_data",jsonData);
					// apply writes to disk later, but the new values are visible in memory to
					// other readers of these preferences at once, so the payment screen started
					// next can read them.
					edit.apply();

					Intent intent = new Intent(context, FO_Webview_Payreward.class);
					startActivity(intent);
				}else{
					Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Binds ListingModel vouchers into voucher cards. For each position it loads two images, fills
	 * texts and date ranges, decides whether the card is redeemable or shareable, and starts a
	 * countdown when time remains. Every started timer is kept in timers so cancelVoucherTimers
	 * can stop them all.
	 */
	public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.CountdownViews> {
		Context context;
		ArrayList<ListingModel> vouchers;
		FO_Cart_Detail cartDetail = FO_Cart_Detail.this;
		/**
		 * Grows by one entry per started countdown, including timers later cancelled on rebind;
		 * cancelling one twice does no harm.
		 */
		ArrayList<CountDownTimer> timers = new ArrayList<>();

		public VoucherAdapter(Context context, ArrayList<ListingModel> vouchers) {
			this.context = context;
			this.vouchers = vouchers;
		}

		@Override
		public void onBindViewHolder(CountdownViews holder, int position) {
			ListingModel voucher = vouchers.get(position);
			// A rebound holder cancels its old countdown first, so one card does not run two
			// timers.
			if (holder.timer != null) {
				holder.timer.cancel();
			}

			// get(0) needs at least one entry in getTags. Picasso fits the image to the view,
			// shows the placeholder while loading and shows the error drawable on failure.
			com.squareup.picasso.RequestCreator itemImageRequest = com.squareup.picasso.Picasso.with(context).load(voucher.getTags().get(0));
			itemImageRequest.fit();
			itemImageRequest.centerInside();
			itemImageRequest.placeholder(R.drawable.img_placeholder);
			itemImageRequest.error(R.drawable.progress_animation);
			itemImageRequest.into(holder.itemImage);

			com.squareup.picasso.RequestCreator companyImageRequest = com.squareup.picasso.Picasso.with(context).load(voucher.getNotificationText());
			companyImageRequest.fit();
			companyImageRequest.centerCrop();
			companyImageRequest.placeholder(R.drawable.img_placeholder);
			companyImageRequest.error(R.drawable.progress_animation);
			companyImageRequest.into(holder.companyImage);

			// capitalize needs a non-empty category even though the view is hidden right after.
			holder.typeView.setText(capitalize(voucher.getCategory()));
			holder.typeView.setVisibility(View.GONE);

			holder.nameView.setText(voucher.getLabel());
			String mainIssued = "<b> " + voucher.getLanguage() + "</b>";

			// Html.fromHtml with a mode flag exists from API 24; older devices use the
			// one-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.issuedView.setText(Html.fromHtml(mainIssued, Html.FROM_HTML_MODE_COMPACT));
			} else {
				holder.issuedView.setText(Html.fromHtml(mainIssued));
			}


			// The booking range row is shown only for hotel_booking and package_booking.
			if(voucher.getCategory().equals("hotel_booking") || voucher.getCategory().equals("package_booking")){
				holder.rangeView.setVisibility(View.VISIBLE);
			}else{
				holder.rangeView.setVisibility(View.GONE);
			}
			String dateText = "";
			// formatDateTime needs "yyyy-MM-dd HH:mm:ss" input and returns "" when it cannot
			// parse, which leaves that half of the text blank. Booking categories get a validity
			// or book-until prefix instead of the plain one.
			if(voucher.getAddress().equals("date_range")){
				dateText = formatDateTime(voucher.getDateFrom(),"date") + " - " + formatDateTime(voucher.getPhone(),"date");

				if(voucher.getCategory().equals("hotel_booking") || voucher.getCategory().equals("package_booking")){
					dateText = resources.getString(R.string.validity) + " " + dateText;
				}
			}else if(voucher.getAddress().equals("valid_day") || voucher.getAddress().equals("valid_until")){
				dateText = resources.getString(R.string.until) + " " + formatDateTime(voucher.getPhone(),"date");

				if(voucher.getCategory().equals("hotel_booking") || voucher.getCategory().equals("package_booking")){
					dateText = resources.getString(R.string.book_until) + " " + formatDateTime(voucher.getPhone(),"date");
				}
			}
			holder.expiredView.setText(dateText);

			String rangeText = "";

			if(voucher.getCategory().equals("hotel_booking") || voucher.getCategory().equals("package_booking")){
				// formatMonthYear parses "yyyy MM", so the two joined values must read year,
				// space, month. Other option types show a start-to-end range on a new line through
				// the leading "<br>".
				if(voucher.getPromoCode().equals("month")){
					rangeText = formatMonthYear(voucher.getVenueName() + " " + voucher.getDescription());
				}else{
					rangeText = "<br>" + formatDate(voucher.getServiceFee(),"date") + " - " + formatDate(voucher.getTaxLabel(),"date");
				}

				// The bold prefix differs by category: stay from for hotel bookings and book from
				// for package bookings.
				if(voucher.getCategory().equals("hotel_booking")){
					rangeText = "<b>" + resources.getString(R.string.stay_from) + "</b> " + rangeText;
				}else if(voucher.getCategory().equals("package_booking")){
					rangeText = "<b>" + resources.getString(R.string.book_from) + "</b> " + rangeText;
				}
			}

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				holder.rangeView.setText(Html.fromHtml(rangeText, Html.FROM_HTML_MODE_COMPACT));
			} else {
				holder.rangeView.setText(Html.fromHtml(rangeText));
			}

			if(voucher.isPromoted){
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
			}

			// Milliseconds from now to the midnight after the end date; negative once that whole
			// day has passed.
			long interval = daysUntil("",voucher.getPhone());

			// Only a "collected" voucher gets computed flags, and "redeemed" and "expired" force
			// both off below. For any other value, the flags keep what this holder last had.
			if(voucher.getCity().equals("collected")){
				if(interval < 0){
					holder.redeemable = false;
				}else{
					if(voucher.getAddress().equals("date_range")) {
						// A value of 0 or below means the start date's midnight has been reached,
						// so the range has begun; a future start makes the voucher not yet
						// redeemable.
						long intervalStart = millisUntil("",voucher.getDateFrom());

						if (intervalStart <= 0) {
							holder.redeemable = true;
							long remainingDays = daysUntil("",voucher.getPhone());
							// A positive remainder starts the countdown; 0, which also comes from
							// an unparsable date, hides it.
							if(remainingDays>0){
								holder.countdownLayout.setVisibility(View.VISIBLE);
								holder.startCountdown(remainingDays);
							}else{
								holder.countdownLayout.setVisibility(View.GONE);
							}
						} else {
							holder.redeemable = false;
						}
					}else if(voucher.getAddress().equals("valid_day") || voucher.getAddress().equals("valid_until")){
						long remainingDays = daysUntil("",voucher.getPhone());
						if(remainingDays>0){
							holder.countdownLayout.setVisibility(View.VISIBLE);
							holder.startCountdown(remainingDays);
							holder.redeemable = true;
						}else{
							holder.redeemable = false;
							holder.countdownLayout.setVisibility(View.GONE);
						}
					}
				}

				//check if voucher can be shared
				if (voucher.isActive()) {
					// Reached only for active vouchers; sharing also needs a non-negative interval
					// and isVerified.
					if (interval < 0) {
						holder.shareable = false;
					} else {
						if (voucher.isVerified()){
							holder.shareable = true;
						}else{
							holder.shareable = false;
						}
					}
				}else{
					holder.shareable = false;
				}


			}

			if(voucher.getCity().equals("redeemed") || voucher.getCity().equals("expired")){
				holder.shareable = false;
				holder.redeemable = false;
				holder.countdownLayout.setVisibility(View.GONE);
			}

			// Both actions show as a split pair, a single action shows as one fully rounded
			// button, and no action hides both.
			if(holder.shareable&&holder.redeemable){
				holder.redeemLayout.setVisibility(View.VISIBLE);
				holder.shareLayout.setVisibility(View.VISIBLE);
				styleSegmented(holder.shareLayout,holder.shareView,holder.redeemLayout,holder.redeemView);
			}else if(!holder.redeemable && !holder.shareable){
				holder.redeemLayout.setVisibility(View.GONE);
				holder.shareLayout.setVisibility(View.GONE);
			}else if(holder.shareable){
				holder.shareLayout.setVisibility(View.VISIBLE);
				holder.redeemLayout.setVisibility(View.GONE);
				styleSingle(holder.shareLayout,holder.shareView);
			}else if(holder.redeemable){
				holder.redeemLayout.setVisibility(View.VISIBLE);
				holder.shareLayout.setVisibility(View.GONE);
				styleSingle(holder.redeemLayout,holder.redeemView);
			}

			// New listeners are created on each bind so they hold the voucher now bound to this
			// holder.
			holder.redeemLayout.setOnClickListener(new CartDetailClickListener2(this,voucher));

			holder.setListener(new CartSelectListener(this,voucher));
		}

		@Override
		public int getItemCount() {
			return vouchers.size();
		}

		@Override
		public CountdownViews onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.cardview_voucher_listv2, parent, false);

			return new CountdownViews(view);
		}

		/**
		 * Position is used as both id and view type, so each row gets its own view type and
		 * RecyclerView reuses a holder only for the same position.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * Holds one card's views, its selection listener, the current countdown timer, and the
		 * shareable and redeemable flags worked out in onBindViewHolder.
		 */
		public class CountdownViews extends RecyclerView.ViewHolder implements View.OnClickListener{
			ImageView itemImage,companyImage;
			TextView typeView,nameView,expiredView,rangeView,daysView,hoursView,shareView,redeemView,
					issuedView,companyTitleView,hoursTitleView,daysTitleView;
			SelectionListener listener;
			LinearLayout countdownLayout;
			CountDownTimer timer;
			RelativeLayout shareLayout,redeemLayout;
			CheckBox checkBox;
			boolean shareable = false,redeemable = false;

			public CountdownViews(View itemView)
			{
				super(itemView);
				itemImage = itemView.findViewById(R.id.img_item);
				companyImage = itemView.findViewById(R.id.img_company);
				typeView = itemView.findViewById(R.id.txtType);
				nameView = itemView.findViewById(R.id.txtName);
				expiredView = itemView.findViewById(R.id.txtExpired);
				rangeView = itemView.findViewById(R.id.txtBookingRange);
				daysView = itemView.findViewById(R.id.txtDays);
				hoursView = itemView.findViewById(R.id.txtHours);
				countdownLayout = itemView.findViewById(R.id.countdown_layout);
				shareLayout = itemView.findViewById(R.id.btnShare);
				redeemLayout = itemView.findViewById(R.id.btnRedeem);
				shareView = itemView.findViewById(R.id.txtShare);
				redeemView = itemView.findViewById(R.id.txtRedeem);
				issuedView = itemView.findViewById(R.id.txtIssued);
				companyTitleView = itemView.findViewById(R.id.txtCompanyTitle);
				hoursTitleView = itemView.findViewById(R.id.txtHours_title);
				daysTitleView = itemView.findViewById(R.id.txtDays_title);

				checkBox = itemView.findViewById(R.id.ckb);

				// Labels come from the localised resources, and text colours are fixed to white
				// once at creation; bind changes only visibility and button shapes.
				companyTitleView.setText(resources.getString(R.string.issued_by) + ": ");
				shareView.setText(resources.getString(R.string.travel_details_share));
				redeemView.setText(resources.getString(R.string.redeem));
				hoursTitleView.setText(resources.getString(R.string.hours));
				daysTitleView.setText(resources.getString(R.string.days));

				typeView.setTextColor(getResources().getColor(R.color.white));
				nameView.setTextColor(getResources().getColor(R.color.white));
				expiredView.setTextColor(getResources().getColor(R.color.white));
				issuedView.setTextColor(getResources().getColor(R.color.white));

				countdownLayout.setVisibility(View.GONE);

				// Gives a fresh holder the split-button look; onBindViewHolder restyles it when
				// only one action applies.
				styleSegmented(shareLayout,shareView,redeemLayout,redeemView);

				GradientDrawable rangeDrawable = new GradientDrawable();
				rangeDrawable.setShape(GradientDrawable.RECTANGLE);
				rangeDrawable.setCornerRadii(new float[] { 0, 0, 15, 15, 15, 15, 0, 0 });
				// secondaryColor and buttonColor come from loadCart; their "null" default would
				// make Color.parseColor throw here.
				rangeDrawable.setColor(Color.parseColor(secondaryColor));

				rangeView.setBackgroundDrawable(rangeDrawable);
				rangeView.setTextColor(Color.parseColor(buttonColor));

				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {
				// Reports the adapter position to the listener installed by the latest bind.
				listener.onSelected(this.getLayoutPosition());
			}

			public void setListener(SelectionListener listener){
				this.listener = listener;
			}

			/**
			 * Passes the millisecond value from daysUntil and 500 to CartCountdownTimer and starts
			 * it. The timer is recorded on the holder for cancellation on rebind and in timers for
			 * bulk cancellation.
			 */
			private void startCountdown(long days){
				timer = new CartCountdownTimer(this,days, 500).start();
				timers.add(timer);
			}
		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and reformats by type: "date" and unknown types give "dd MMM
	 * yyyy", "time" gives "HH:mm a", and "full" adds the time in square brackets. SimpleDateFormat
	 * copies the brackets literally because they are not pattern letters. Text lacking the time
	 * part fails to parse and yields "".
	 */
	public String formatDateTime(String dateString,String formatType){
		String dateResult = "";

		try {
			String inputPattern = "yyyy-MM-dd HH:mm:ss";
			String outputPattern = "yyyy-MM-dd";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);

			Date date = inputFormat.parse(dateString);

			if(formatType.equals("full")){
				outputPattern = "dd MMM yyyy [HH:mm a]";

			}else if(formatType.equals("date")){
				outputPattern = "dd MMM yyyy";
			}else if(formatType.equals("time")){
				outputPattern = "HH:mm a";
			}else{
				outputPattern = "dd MMM yyyy";
			}

			SimpleDateFormat outputFormat2 = new SimpleDateFormat(outputPattern,Locale.US);
			dateResult = outputFormat2.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateResult;
	}

	/**
	 * Turns "yyyy MM" text into a short month name and year in US English, so month 03 becomes
	 * "Mar"; unparsable input yields "".
	 */
	public String formatMonthYear(String dateString){
		String dateSetText = "";
		DateFormat originalFormat = new SimpleDateFormat("yyyy MM",Locale.US);
		DateFormat targetFormat = new SimpleDateFormat("MMM yyyy",Locale.US);

		try {
			Date date = originalFormat.parse(dateString);
			dateSetText = targetFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateSetText;
	}

	/**
	 * Rereads the saved language, updates the language field, and appends "&lang=" unless the
	 * value is empty or "null". The URL must already contain "?" because the parameter is joined
	 * with "&".
	 */
	public String appendLanguage(String url){
		SharedPreferences sharedpreferencesLan = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
		language = sharedpreferencesLan.getString("language", "en");

		if(!language.isEmpty() && !language.equalsIgnoreCase("null")){
			url += "&lang=" + language;
		}

		return url;
	}

	/**
	 * buyLayout gets its right-hand corners rounded and shareLayout its left-hand ones, both with
	 * a transparent fill and a 2px white border, so the two read as one split button.
	 */
	private void styleSegmented(RelativeLayout shareLayout,TextView shareView, RelativeLayout buyLayout,TextView buyView){
		//style buy button
		GradientDrawable drawableShare = new GradientDrawable();
		drawableShare.setShape(GradientDrawable.RECTANGLE);
		drawableShare.setCornerRadii(new float[] { 0, 0, 10, 10, 10, 10, 0, 0 });
		drawableShare.setColor(getResources().getColor(android.R.color.transparent));
		drawableShare.setStroke(2, getResources().getColor(R.color.white));
		buyLayout.setBackgroundDrawable(drawableShare);
		buyView.setTextColor(getResources().getColor(R.color.white));

		//style share button
		GradientDrawable drawableBuy = new GradientDrawable();
		drawableBuy.setShape(GradientDrawable.RECTANGLE);
		drawableBuy.setCornerRadii(new float[] { 10, 10, 0, 0, 0, 0, 10, 10 });
		drawableBuy.setColor(getResources().getColor(android.R.color.transparent));
		drawableBuy.setStroke(2, getResources().getColor(R.color.white));
		shareLayout.setBackgroundDrawable(drawableBuy);
		shareView.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Rounds all four corners by 10 with the same transparent fill and white border, for a card
	 * with a single action.
	 */
	private void styleSingle(RelativeLayout layout, TextView textView){
		GradientDrawable drawableAll = new GradientDrawable();
		drawableAll.setShape(GradientDrawable.RECTANGLE);
		drawableAll.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
		drawableAll.setColor(getResources().getColor(android.R.color.transparent));
		drawableAll.setStroke(2, getResources().getColor(R.color.white));
		layout.setBackgroundDrawable(drawableAll);
		textView.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * The window is marked not focusable while show runs and made focusable right after, so the
	 * dialog appears without taking focus at that moment and then accepts input.
	 */
	public void showError(String errorMessage){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle(" ");
		alertDialogBuilder.setMessage(errorMessage);
		alertDialogBuilder.setNegativeButton("OK",new CartDetailCancelListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		alertDialog.show();
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	/**
	 * show is called before setContentView because ProgressDialog builds its default layout when
	 * first shown, which would replace a layout set earlier. A BadTokenException from a window
	 * that is gone is swallowed. Callers call show again, which does nothing on a dialog that is
	 * already showing.
	 */
	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);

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
	 * Same output rules as formatDateTime, but it reads plain "yyyy-MM-dd", and parse ignores any
	 * trailing text after the date.
	 */
	public String formatDate(String dateString,String formatType){
		String dateResult = "";

		try {
			String inputPattern = "yyyy-MM-dd";
			String outputPattern = "yyyy-MM-dd";
			SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);

			Date date = inputFormat.parse(dateString);

			if(formatType.equals("full")){
				outputPattern = "dd MMM yyyy [HH:mm a]";

			}else if(formatType.equals("date")){
				outputPattern = "dd MMM yyyy";
			}else if(formatType.equals("time")){
				outputPattern = "HH:mm a";
			}else{
				outputPattern = "dd MMM yyyy";
			}

			SimpleDateFormat outputFormat2 = new SimpleDateFormat(outputPattern,Locale.US);
			dateResult = outputFormat2.format(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateResult;
	}

	/**
	 * Shows seller vouchers. Each card lists name, minimum spend and end date, reads "Used" when
	 * its coupon id matches usedCouponId, and shows a disabled overlay when appliable is "0".
	 * Clicks on the button and on the overlay go to listeners built with the bound row.
	 */
	public class CartDetailHolder extends RecyclerView.Adapter<CartDetailHolder.SellerVoucherHolder> {

		Context context;
		ArrayList<CartDetailRow> cartList;
		FO_Cart_Detail outer = FO_Cart_Detail.this;

		public CartDetailHolder(Context context, ArrayList<CartDetailRow> cartList) {
			this.context = context;
			this.cartList = cartList;
		}

		@Override
		public void onBindViewHolder(SellerVoucherHolder holder, int position) {
			CartDetailRow cartDetailRow = cartList.get(position);
			holder.nameView.setText(cartDetailRow.getName());
			holder.minSpendView.setText("Min. Spend " + cartDetailRow.getMinSpend());
			holder.validView.setText("Valid Till: " + cartDetailRow.getDateEnd());
			holder.setListener(new CartDetailCallback(this));

			if (usedCouponId.equalsIgnoreCase(cartDetailRow.getCouponId())) {
				holder.statusView.setText("Used");
			} else {
				holder.statusView.setText("Use");
			}

			holder.buttonLayout.setOnClickListener(new CartDetailClickListener3(this,cartDetailRow));

			// Only VISIBLE is set here; because each position has its own view type, a holder
			// showing the overlay is reused only for the same row.
			if(cartDetailRow.getAppliable().length() > 0 ){
				if (cartDetailRow.getAppliable().equalsIgnoreCase("0")) {
					holder.disappearLayout.setVisibility(View.VISIBLE);

				}
			}

			holder.disappearLayout.setOnClickListener(new CartDiscountClickListener(this,cartDetailRow));

		}

		@Override
		public int getItemCount() {
			return cartList.size();
		}

		@Override
		public SellerVoucherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.cv_voucher_seller, parent, false);

			return new SellerVoucherHolder(view);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		public class SellerVoucherHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

			TextView nameView, minSpendView, validView, statusView;
			RelativeLayout mainLayout,disappearLayout;
			LinearLayout buttonLayout;
			SelectionListener listener;


			public SellerVoucherHolder(View view) {
				super(view);

				nameView = view.findViewById(R.id.txtTitle);
				mainLayout = view.findViewById(R.id.main_layout);
				nameView = view.findViewById(R.id.txtTitle);
				minSpendView = view.findViewById(R.id.txtMin);
				validView = view.findViewById(R.id.txtValid);
				buttonLayout = view.findViewById(R.id.btnVoucher);
				statusView = view.findViewById(R.id.txtStatusVoucher);
				disappearLayout =view.findViewById(R.id.layout_disappear);


				SharedPreferences screenPrefs = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
				int width = screenPrefs.getInt("Width", 700);
				int height = screenPrefs.getInt("Height", 1000);

				view.setOnClickListener(this);
			}



			public void setListener(SelectionListener listener) {
				this.listener = listener;
			}

			@Override
			public void onClick(View v) {
				listener.onSelected(this.getLayoutPosition());
			}
		}


	}

	/**
	 * Lists cart lines as "name X quantity" beside "price currency", so Tea, "2", "5.00" and "USD"
	 * show "Tea X 2" and "5.00 USD". Its list is the one CheckoutLoadTask built for the current
	 * response.
	 */
	public class CartProductAdapter extends RecyclerView.Adapter<CartProductAdapter.CartProductHolder>  {
		Context context;
		List<CartItem> cartItemList;
		boolean enabled = true;

		private int selectedIndex = -1;


		public CartProductAdapter(Context context, List<CartItem> CartItemList) {
			this.context = context;
			this.cartItemList = CartItemList;
		}

		@Override
		public void onBindViewHolder(CartProductHolder holder, int position) {
			CartItem item = cartItemList.get(position);

			holder.optionView.setText(item.getName() + " X " + item.getQuantity());
			holder.priceView.setText(item.getPrice() + " " + item.getCurrency());
		}

		@Override
		public int getItemCount() {
			return cartItemList.size();
		}

		@Override
		public CartProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.cv_cart_product_option, parent, false);

			return new CartProductHolder(view);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		public class CartProductHolder extends RecyclerView.ViewHolder{
			TextView optionView,priceView;

			public CartProductHolder(View view) {
				super(view);

				optionView = view.findViewById(R.id.txtOption);
				priceView = view.findViewById(R.id.txtPrice);

				priceView.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Plain holder for one seller voucher as parsed by CheckoutLoadTask; getAvailability returns
	 * the same value as getAppliable, and getProductId the same as getCouponId.
	 */
	public class CartDetailRow{
		String coupon_id,name,code,type,discount,min_spend,appliable,date_start,date_end;

		public String getAppliable() {
			return appliable;
		}

		public String getCouponId(){
			return coupon_id;
		}

		public void setCouponId(String coupon_id){
			this.coupon_id = coupon_id;
		}

		public String getMinSpend(){
			return min_spend;
		}

		public String getName(){
			return name;
		}

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setMinSpend(String min_spend) {
			this.min_spend = min_spend;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setAppliable(String appliable) {
			this.appliable = appliable;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getDateEnd(){
			return date_end;
		}
		public void setDateEnd(String date_end){
			this.date_end = date_end;
		}
		public void setDateStart(String date_start){
			this.date_start = date_start;
		}

		public String getAvailability() {
			return appliable;
		}

		public String getProductId() {
			return coupon_id;
		}

		public String getCode() {
			return code;
		}

		public String getDiscount() {
			return discount;
		}
	}

	/**
	 * Code and display name of one payment method from the checkout response.
	 */
	public class PaymentMethodItem{
		String code,name;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * One country parsed in showPhoneDialog; only the dial code has a getter.
	 */
	public class CountryCodeItem{
		String name,code,dialCode;

		public void setCode(String code) {
			this.code = code;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setDialCode(String dialCode) {
			this.dialCode = dialCode;
		}

		public String getDialCode(){
			return dialCode;
		}
	}
	
}
