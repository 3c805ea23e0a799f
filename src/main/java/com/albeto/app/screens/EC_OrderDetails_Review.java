/*
 * Shows the products of one order that accept a review and posts a comment, a rating or both for
 * each one to the store's API. The order JSON arrives as an intent extra. On every resume, the
 * screen reloads store and language settings from shared preferences, rebuilds the list adapter
 * over the shared orderProducts list and reparses that JSON into it. The adapter shows each item
 * with a comment box, a rating bar or both, and hands each item to its rating and text listeners.
 * submitReviews then starts one SubmitReviewTask per ready item; each task posts form data with
 * Basic authentication and ends in an error dialog or a snackbar followed by a timer task.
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
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_OrderDetails_Review extends AppCompatActivity {

	ArrayList<KeyValue> menuItems = new ArrayList<KeyValue>();

	CoordinatorLayout coordinatorLayout;
	RecyclerView reviewList;
	Button confirmButton;

	/**
	 * Theme colour strings from the "AppColorTheme" preferences. They are later passed to
	 * Color.parseColor, so each must be a parseable colour such as "#RRGGBB"; the "null" default
	 * would make parsing throw.
	 */
	String primaryColor, secondaryColor, tertiaryColor, buttonColor,
			titleColor, logoColor, dashboardColor, iconColor, navTopColor,
			toolbarColor, quaternaryColor, quinaryColor;
	String languageCode, languageFlag, languageName;
	String countryIsoCode, csCartUrl, countryFlagUrl, currencyCode, storeKey;
	String companyId, storeName;
	int transparency;
	/**
	 * Price formatting state read by formatPrice. refreshView sets currencySymbol to the stored
	 * currency code, and currency_info in the order JSON may then replace the symbol and change
	 * the flags and decimal count.
	 */
	String currencySymbol = "";
	boolean symbolAfter = true;
	boolean useThousandsSeparator = false;
	int decimalPlaces = 2;
	/**
	 * When loginStatus is "1", requests use the stored agent as their credential and onResume runs
	 * promptLogin.
	 */
	String loginStatus, agent;
	DrawerLayout drawerLayout;
	RecyclerView drawerRecycler, additionalDrawerRecycler;
	LinearLayout backButton;
	ImageView backImage;
	TextView backLabel;

	Context localizedContext;
	Resources resources;
	String language;
	LoginPage loginPage;
	Context context;

	String customerFirstName = "";
	String customerLastName = "";
	String orderCompanyId = "";
	String orderCompanyName = "";
	String companyLogoPath = "";

	/**
	 * Order items that take a comment, a rating or both. parseOrderDetails clears and refills this
	 * list, the adapter displays this same list object, and submitReviews iterates it.
	 */
	ArrayList<OrderItem> orderProducts = new ArrayList<OrderItem>();

	/**
	 * Raw order JSON and history id from the launching intent. They are kept so parseOrderDetails
	 * can rerun on every resume and so startActivityForResult can build an intent that reopens
	 * this screen.
	 */
	String orderHistoryId = "";
	String orderDetailsData = "";

	/**
	 * Runs the agent check only when the stored agent is non-empty and not the literal "null"
	 * default; otherwise does nothing.
	 */
	private void promptLogin() {
		SharedPreferences settingsLogin = getSharedPreferences("LoginItemUser",
				Context.MODE_PRIVATE);
		String agent = settingsLogin.getString("agent", "null");
		if (!agent.equals("") && !agent.equals("null")) {
			new AgentChecker().check(this.context);
		}

	}

	/**
	 * Shows a two-line confirmation snackbar with text in the title colour, then schedules
	 * ReviewFinishTask to run 3000 ms later on a java.util.Timer background thread. Each
	 * successful SubmitReviewTask calls this, so an order with several reviewed items shows the
	 * snackbar and schedules the task once per item.
	 */
	private void showReviewSubmitted() {

		Snackbar snackbar1 = Snackbar
				.make(coordinatorLayout,
						resources.getString(R.string.review_submitted_1)
								+ "\n"
								+ resources.getString(R.string.review_submitted_2),
						Snackbar.LENGTH_LONG);
		snackbar1.setActionTextColor(Color.WHITE);
		View sbView = snackbar1.getView();
		TextView textView = sbView
				.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.parseColor(titleColor));
		TextView textActionView = sbView
				.findViewById(R.id.snackbar_action);
		textActionView.setAllCaps(false);
		snackbar1.show();

		Timer timer = new Timer();
		timer.schedule(new ReviewFinishTask(this), 3000);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ec_orderdetails_review);

		this.context = this;

		// Missing extras leave both values empty; parsing "" then fails and shows the error dialog
		// on resume.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			orderDetailsData = extras.getString("orderdetails_data", "");
			orderHistoryId = extras.getString("orderhistory_id", "");
		}

		loginPage = new LoginPage();
		String status = loginPage.getLoginValue(this.context, "status");
		this.loginStatus = status;
		Log.d("status", status);

		SharedPreferences sharedpreferences = getSharedPreferences(
				"LoginItemUser", Context.MODE_PRIVATE);
		agent = sharedpreferences.getString("agent", "null");

		SharedPreferences settingsCustom = getSharedPreferences(
				"AppColorTheme", Context.MODE_PRIVATE);
		primaryColor = settingsCustom.getString("primary", "null");
		secondaryColor = settingsCustom.getString("secondary", "null");
		tertiaryColor = settingsCustom.getString("tertiary", "null");
		quaternaryColor = settingsCustom.getString("quaternary", "null");
		quinaryColor = settingsCustom.getString("quinary", "null");
		buttonColor = settingsCustom.getString("button", "null");
		titleColor = settingsCustom.getString("title", "null");
		dashboardColor = settingsCustom.getString("dashboard", "null");
		navTopColor = settingsCustom.getString("nav_top", "null");
		logoColor = settingsCustom.getString("logo", "null");
		iconColor = settingsCustom.getString("icon", "null");
		toolbarColor = settingsCustom.getString("toolbar", "null");
		transparency = settingsCustom.getInt("transparent", 0);

		// Fills csCartUrl, storeKey and languageCode, which SubmitReviewTask later puts into the
		// request URL. It also builds the localized resources used for the labels below.
		loadCountrySettings();

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor(navTopColor));
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		// Hides the drawer icon; the right-hand drawer is instead toggled by the menu item handled
		// in onOptionsItemSelected.
		toggle.setDrawerIndicatorEnabled(false);

		drawerRecycler = findViewById(R.id.rv_drawer);
		additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

		SharedPreferences settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = settings.getString("language", "en");

		if (!LocaleHelper.getLanguage(this.context).equalsIgnoreCase(language)) {
		}

		// Labels come from this localized context, so they follow the language saved in
		// "LanguageChoices" rather than the device locale.
		this.localizedContext = LocaleHelper.updateLocale(this.context,
				language);
		this.resources = localizedContext.getResources();

		backButton = findViewById(R.id.btnBack);
		backImage = findViewById(R.id.imgBtnBack);
		backLabel = findViewById(R.id.txtBtnBack);

		backLabel.setText(resources.getString(R.string.back));

		backButton.setOnClickListener(new FinishClickListener8(this));

		// ADJUST_PAN pans the window when the keyboard opens, so a focused review field is not
		// hidden under it.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// The snackbar in showReviewSubmitted is anchored to this layout.
		coordinatorLayout = findViewById(R.id.coordinator_layout);

		reviewList = findViewById(R.id.rv_list);

		confirmButton = findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new OrderReviewClickListener(this));
	}

	/**
	 * Posts one item's review in the background. onPreExecute shows a non-cancelable progress
	 * dialog, doInBackground builds and sends the request and records any failure in hasError and
	 * errorMessage, and onPostExecute dismisses the dialog and reports the result on the UI
	 * thread. An instance serves one item and, as an AsyncTask, can be executed only once.
	 */
	public class SubmitReviewTask extends AsyncTask<String, String, String> {

		boolean hasError = false;
		String errorMessage = "";

		ProgressDialog progressDialog;
		OrderItem orderProduct;
		String resultAction = "";

		String responseBody = "";

		public SubmitReviewTask(OrderItem orderProduct) {
			this.orderProduct = orderProduct;
		}

		@Override
		protected String doInBackground(String... params) {

			String userauth = "";

			SharedPreferences sharedpreferences1 = EC_OrderDetails_Review.this
					.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
			userauth = sharedpreferences1.getString("agent", "null");

			String userauthTemp = EC_OrderDetails_Review.this.getResources()
					.getString(R.string.protocol_auth_default);

			// The stored agent is the Basic-auth user only when loginStatus is "1"; otherwise the
			// default credential from resources replaces it.
			if (!loginStatus.equals("1")) {
				userauth = userauthTemp;
			}

			// The form body carries the product id from getCode and the thread id from
			// getDescription, then the comment only for comment items and the rating only for
			// rating items. For example, product 12, thread 7 and comment "Nice fit" give
			// "&mode=discussion.add&product_id=12&thread_id=7&message=Nice%20fit", plus the rating
			// pair when the item takes a rating.
			String data = "";
			data += "&mode=discussion.add&product_id=" + orderProduct.getCode()
					+ "&thread_id=" + orderProduct.getDescription();

			if (orderProduct.isAvailable()) {
				data += "&message=" + Uri.encode(orderProduct.getVendorName());
			}
			if (orderProduct.isEnabled()) {
				data += "&rating_value=" + orderProduct.getStock();
			}

			byte[] postData = new byte[0];
			int postDataLength = 0;
			try {
				postData = data.getBytes(Charset.forName("UTF-8"));
				postDataLength = postData.length;

				// The endpoint is built from the values loaded by loadCountrySettings. If those
				// preferences were never saved, the "null" defaults make new URL throw
				// MalformedURLException, which the IOException catch below handles.
				String url = EC_OrderDetails_Review.this.csCartUrl
						+ "/api.php?_d=ProductsExtend&ajax_custom=1&dev=1&skey="
						+ EC_OrderDetails_Review.this.storeKey + "&sl="
						+ EC_OrderDetails_Review.this.languageCode;
				URL obj = new URL(url);

				HttpURLConnection connection = (HttpURLConnection) obj
						.openConnection();

				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				connection.setRequestProperty("charset", "utf-8");
				connection.setRequestProperty("Content-Length",
						Integer.toString(postDataLength));

				connection.setDoInput(true);

				// Basic authentication with the credential as the user and an empty password: the
				// header value is the Base64 of "credential:" without line wrapping.
				String username = userauth + ":";
				String encodedAuth = Base64.encodeToString(
						username.getBytes(), Base64.NO_WRAP);
				String authHeaderValue = "Basic "
						+ new String(encodedAuth);
				connection.addRequestProperty("Authorization", authHeaderValue);

				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(data);
				wr.flush();
				wr.close();

				// Only HTTP 200 reads the body; any other status is reported as "Bad Request".
				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + url);
				System.out.println("Post parameters : " + data);
				System.out.println("Response Code : " + responseCode);
				String responseBody = "";
				if (responseCode == HttpURLConnection.HTTP_OK) {

					BufferedReader in = new BufferedReader(
							new InputStreamReader(connection.getInputStream()));
					String inputLine;
					StringBuilder bodyBuilder = new StringBuilder();

					// The finally block closes the reader and disconnects even when reading fails;
					// the IOException still reaches the outer catch.
					try {
						while ((inputLine = in.readLine()) != null) {
							bodyBuilder.append(inputLine);
						}
					} finally {
						in.close();
						connection.disconnect();
					}

					// print result
					System.out.println(bodyBuilder.toString());
					responseBody = bodyBuilder.toString();
					this.responseBody = responseBody;

					try {
						// The body must parse as a JSON object; its content is not otherwise
						// checked. Any well-formed object counts as success, while a non-JSON
						// reply shows the parse error together with the raw body.
						JSONObject mainObj = new JSONObject(responseBody);

						System.out
								.println(" ksklfgsklghsfjkghdjkghdjghhtueirghdkghd ");

						if (mainObj.has("product_groups")) {
							System.out
									.println(" ksklfgsklghsfjkghdjkghdjghhtueirghdkghd CCCCCCCCCCCCC ");
						}

					} catch (JSONException e1) {
						Log.e("error", "cannot fetch data 0" + e1);
						hasError = true;
						errorMessage = e1.getMessage() + " \n "
								+ bodyBuilder.toString();
					}

				} else {
					hasError = true;
					errorMessage = "Bad Request";
				}

			} catch (IOException e) {
				Log.e("error", "cannot fetch data 1" + e);
				hasError = true;
				errorMessage = e.getMessage();
			}

			// The outcome travels in fields rather than in the return value, so onPostExecute
			// ignores its argument.
			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = createProgressDialog(EC_OrderDetails_Review.this.context);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			if (hasError) {
				EC_OrderDetails_Review.this.showErrorDialog(errorMessage);
			} else {
				// A "login" result action routes to promptLogin instead of the confirmation
				// snackbar.
				if (resultAction.equals("login")) {
					promptLogin();
				} else {
					EC_OrderDetails_Review.this.showReviewSubmitted();
				}

			}

		}
	}

	/**
	 * Starts one independent task per item, in list order, so each task shows its own progress
	 * dialog and its own error or snackbar.
	 */
	public void submitReviews() {

		for (int i = 0; i < orderProducts.size(); i++) {
			OrderItem cartItem = orderProducts.get(i);

			// Items without a comment box are always sent, whatever rating they hold.
			boolean canAddToCart = true;

			// an item that takes a comment is skipped while its comment is empty
			if (cartItem.isAvailable() && cartItem.getVendorName().equals("")) {
				canAddToCart = false;
			}

			if (canAddToCart) {
				SubmitReviewTask submitReviewTask = new SubmitReviewTask(
						cartItem);
				submitReviewTask.execute();
			}
		}
	}

	/**
	 * Binds each reviewable OrderItem to a card showing its image, name, price, quantity and
	 * options. A comment box and a rating bar are shown according to the item's flags.
	 */
	public class ReviewItemAdapter extends
			RecyclerView.Adapter<ReviewItemAdapter.ReviewItemViewHolder> {

		ArrayList<OrderItem> orderProducts;
		Context context;

		public ReviewItemAdapter(Context context,
				ArrayList<OrderItem> orderProducts) {

			this.context = context;
			this.orderProducts = orderProducts;
		}

		@Override
		public void onBindViewHolder(ReviewItemViewHolder holder,
				final int position) {

			final OrderItem orderItem = orderProducts.get(position);

			holder.itemNameText.setText(orderItem.getName());
			holder.finalPriceText.setText(formatPrice(orderItem.getPrice()));

			// parseOrderDetails stores the product image path as the item's category. An empty
			// path sets the placeholder directly and skips the network load.
			if (orderItem.getCategory().equals("")) {
				holder.itemImage
						.setImageResource(R.drawable.img_placeholder);
			} else {

				// Picasso fits and center-crops the image into the view, shows the placeholder
				// while loading, and shows the progress animation drawable if loading fails.
				com.squareup.picasso.RequestCreator orderItemImagePicass = com.squareup.picasso.Picasso
						.with(this.context)
						.load(orderItem.getCategory());

				orderItemImagePicass.fit();
				orderItemImagePicass.centerCrop();
				orderItemImagePicass
						.placeholder(R.drawable.img_placeholder);
				orderItemImagePicass
						.error(R.drawable.progress_animation);

				orderItemImagePicass.into(holder.itemImage,
						new AdapterImageLoadCallback(this, orderItem, holder));
			}

			// Builds the option summary. Options of type "S", "R" or "C" contribute each
			// sub-item's code (the variant name set in parseOrderDetails), "I" and "T" options
			// contribute their own code (the JSON "value"), and other types add nothing.
			if (orderItem.getItems().size() > 0) {
				holder.optionsText.setVisibility(View.VISIBLE);

				String optionsString = "";

				for (int i = 0; i < orderItem.items.size(); i++) {
					CartItemData option = orderItem.items.get(i);

					if (option.getPhone().equals("S")) {
						for (int j = 0; j < option.getItems().size(); j++) {
							optionsString += " "
									+ option.getItems().get(j).getCode()
									+ ", ";
						}
					}

					if (option.getPhone().equals("R")) {

						for (int j = 0; j < option.getItems().size(); j++) {
							optionsString += " "
									+ option.getItems().get(j).getCode()
									+ ", ";
						}

					}

					if (option.getPhone().equals("C")) {
						for (int j = 0; j < option.getItems().size(); j++) {
							optionsString += " "
									+ option.getItems().get(j).getCode()
									+ ", ";
						}
					}

					if (option.getPhone().equals("I")) {
						optionsString += " " + option.getCode() + ", ";
					}

					if (option.getPhone().equals("T")) {
						optionsString += " " + option.getCode() + ", ";
					}

				}

				// Trimming removes the outer spaces, and the substring then cuts the final comma.
				// For example, options "Red" and "XL" build " Red,  XL, ", which becomes "Red,
				// XL," and then "Red,  XL".
				optionsString = optionsString.trim();
				optionsString = optionsString.substring(0,
						optionsString.length() - 1);
				holder.optionsText.setText(optionsString);

			} else {
				holder.optionsText.setVisibility(View.GONE);
			}

			// The holder keeps its own quantity; only a zero holder quantity takes the item's
			// ordered amount.
			if (holder.quantity == 0) {
				holder.quantity = orderItem.getQuantity();
			}
			holder.quantityText.setText("x" + holder.quantity);

			holder.itemLayout.setOnClickListener(new EmptyClickListener(this));

			// Comment items show the text box and rating items show the rating bar, so discussion
			// type "B" items show both.
			if (orderItem.isAvailable()) {
				holder.textLayout.setVisibility(View.VISIBLE);
			} else {
				holder.textLayout.setVisibility(View.GONE);
			}

			if (orderItem.isEnabled()) {
				holder.ratingBar.setVisibility(View.VISIBLE);
			} else {
				holder.ratingBar.setVisibility(View.GONE);
			}

			// Fills the views from the item's stored comment and rating; parseOrderDetails starts
			// these as empty text and 0.
			holder.reviewEditText.setText(orderItem.getVendorName());
			holder.ratingBar.setRating(orderItem.getStock());

			holder.ratingBar
					.setOnRatingBarChangeListener(new RatingChangeListener3(
							this, holder, orderItem));

			holder.reviewEditText.addTextChangedListener(new QuantityWatcher(
					this, holder, orderItem));

		}

		@Override
		public ReviewItemViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {

			View view = LayoutInflater.from(this.context).inflate(
					R.layout.ec_cv_review_give, parent, false);
			ReviewItemViewHolder vh = new ReviewItemViewHolder(view);

			return vh;
		}

		@Override
		public int getItemCount() {
			return orderProducts.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each position gets its own view type, so RecyclerView never reuses a holder from one
		 * position for another.
		 */
		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * Holds one card's views plus the quantity it shows. The hint comes from the localized
		 * resources, while the price colour comes from the activity's default resources.
		 */
		public class ReviewItemViewHolder extends RecyclerView.ViewHolder {

			LinearLayout itemLayout, textLayout;

			ImageView itemImage;
			TextView itemNameText, finalPriceText, quantityText, optionsText;
			MaterialRatingBar ratingBar;
			EditText reviewEditText;

			int quantity;

			public ReviewItemViewHolder(View itemView) {
				super(itemView);

				itemLayout = itemView
						.findViewById(R.id.review_item_layout);
				itemImage = itemView
						.findViewById(R.id.img_item);
				itemNameText = itemView
						.findViewById(R.id.txtItem);
				finalPriceText = itemView
						.findViewById(R.id.txtFinalPrice);
				quantityText = itemView
						.findViewById(R.id.txtQuantity);
				optionsText = itemView
						.findViewById(R.id.txtOptions);
				textLayout = itemView
						.findViewById(R.id.text_layout);
				ratingBar = itemView
						.findViewById(R.id.ratingBarReview);
				reviewEditText = itemView
						.findViewById(R.id.etQuestion);
				reviewEditText.setHint(resources
						.getString(R.string.your_review));

				finalPriceText.setTextColor(getResources().getColor(
						R.color.other_colour5));

			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The menu item toggles the right-hand drawer; all other items fall through to the default
		// handling.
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

	@Override
	public void onResume() {
		// Reinitializes the drawer menus and runs the agent check when loginStatus is "1".
		// refreshView then reloads the settings and reparses the original order data, so the list
		// is rebuilt each time this screen returns.
		super.onResume();

		DrawerMenuController drawerMenuController = new DrawerMenuController();
		drawerMenuController.init(this.context, drawerRecycler,
				additionalDrawerRecycler, loginStatus, drawerLayout);

		if (loginStatus.equals("1")) {
			promptLogin();
		}

		refreshView();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {

		// A null intent is replaced by one that reopens this screen with the same order data and
		// history id; any other intent passes through unchanged.
		if (intent == null) {
			intent = new Intent(this.context,
					EC_OrderDetails_Review.class);
			intent.putExtra("orderdetails_data", orderDetailsData);
			intent.putExtra("orderhistory_id", orderHistoryId);
		}

		super.startActivityForResult(intent, requestCode);

	}

	/**
	 * Reads store, currency and language choices with "null" as the default for each missing key.
	 * It then rebuilds localizedContext and resources for the selected language, which defaults to
	 * "en".
	 */
	public void loadCountrySettings() {

		SharedPreferences settingsCountrySelection = getSharedPreferences(
				"CountrySelection", Context.MODE_PRIVATE);
		companyId = settingsCountrySelection.getString("company_id", "null");
		storeName = settingsCountrySelection.getString("name", "null");
		countryIsoCode = settingsCountrySelection.getString(
				"country_iso_code", "null");
		csCartUrl = settingsCountrySelection.getString("cs_cart_url", "null");
		countryFlagUrl = settingsCountrySelection.getString(
				"country_flag_url", "null");
		currencyCode = settingsCountrySelection.getString("currency", "null");
		storeKey = settingsCountrySelection.getString("skey", "null");
		languageCode = settingsCountrySelection.getString("language_code",
				"null");
		languageName = settingsCountrySelection.getString("language_name",
				"null");
		languageFlag = settingsCountrySelection.getString("language_flag",
				"null");

		SharedPreferences settings = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = settings.getString("language", "en");

		if (!LocaleHelper.getLanguage(this.context).equals(language)) {

		}

		localizedContext = LocaleHelper.updateLocale(this.context, language);
		resources = localizedContext.getResources();
	}

	public void refreshView() {
		loadCountrySettings();

		backLabel.setText(this.resources.getString(R.string.back));

		// currencySymbol starts as the stored currency code and is replaced only if the order JSON
		// has currency_info.
		currencySymbol = currencyCode;

		GradientDrawable sh1 = new GradientDrawable();
		sh1.setShape(GradientDrawable.RECTANGLE);
		// Gives the confirm button a rectangle with radius-10 corners in the secondary colour and
		// text in the button colour.
		sh1.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
		sh1.setColor(Color.parseColor(secondaryColor));
		confirmButton.setBackgroundDrawable(sh1);
		confirmButton.setTextColor(Color.parseColor(buttonColor));

		// The adapter is attached before parseOrderDetails refills orderProducts; it holds that
		// same list object, so it shows the parsed items.
		ReviewItemAdapter reviewItemAdapter = new ReviewItemAdapter(this.context, orderProducts);
		reviewList.setLayoutManager(new LinearLayoutManager(this.context));
		reviewList.setAdapter(reviewItemAdapter);

		parseOrderDetails(orderDetailsData, false);

	}

	/**
	 * Trims whitespace and turns the literal text "null" into an empty string; for example, "
	 * null " becomes "". The argument must not be null.
	 */
	public String trimNullString(String stringValue) {

		stringValue = stringValue.trim();
		if (stringValue.equals("null")) {
			stringValue = "";
		}
		return stringValue;
	}

	/**
	 * Fills the currency settings, company and customer fields, and orderProducts from the order
	 * JSON. "order_info" with "firstname", "lastname" and "products" is required; "currency_info"
	 * and "company_info" are optional, but their inner keys are required once present. A missing
	 * required key throws, stops parsing at that point and shows the message with the raw JSON;
	 * products added before the failure stay in the list.
	 */
	public void parseOrderDetails(String mainDataString, boolean isLocalData) {

		boolean parsingError = false;
		String parsingErrorMessage = "";

		try {
			JSONObject mainObj = new JSONObject(mainDataString);

			// When "after" is "Y", symbolAfter becomes false, so formatPrice appends the symbol. A
			// "," thousands separator turns grouping on, and "decimals" overrides the default of
			// 2.
			if (mainObj.has("currency_info")) {
				JSONObject currencyInfo = mainObj.getJSONObject("currency_info");
				currencySymbol = currencyInfo.getString("symbol");
				if (currencyInfo.getString("after").equals("Y")) {
					symbolAfter = false;
				}
				if (currencyInfo.has("decimals")) {
					decimalPlaces = currencyInfo.getInt("decimals");
				}
				if (currencyInfo.getString("thousands_separator")
						.equals(",")) {
					useThousandsSeparator = true;
				}
			}

			JSONObject orderInfo = mainObj.getJSONObject("order_info");

			if (orderInfo.has("company_info")) {
				JSONObject companyInfo = orderInfo
						.getJSONObject("company_info");
				orderCompanyName = companyInfo.getString("company");
				orderCompanyId = companyInfo.getString("company_id");

				JSONObject logos = companyInfo.getJSONObject("logos");
				JSONObject theme = logos.getJSONObject("theme");
				JSONObject image = theme.getJSONObject("image");

				companyLogoPath = image.getString("image_path");

			}

			customerFirstName = orderInfo.getString("firstname");
			customerLastName = orderInfo.getString("lastname");

			// The list is cleared only after order_info is found, so JSON without order_info
			// leaves the previous list in place.
			orderProducts.clear();

			JSONArray productsArray = orderInfo.getJSONArray("products");
			for (int i = 0; i < productsArray.length(); i++) {
				JSONObject productObj = productsArray.getJSONObject(i);

				ArrayList<CartItemData> productOptions = new ArrayList<CartItemData>();

				// Several JSON values go into OrderItem fields with unrelated names: item_id as
				// title, product_id as code (sent as product_id), cart_item_id as selected option,
				// product_code as image URL, base_price as discount and original_price as tax.
				String productTitle = productObj.getString("item_id");
				String productCode = productObj.getString("product_id");
				String productName = productObj.getString("product");
				String productId = productObj.getString("cart_item_id");
				String productImageUrl = productObj
						.getString("product_code");
				int productQuantity = productObj.getInt("amount");

				double productPrice = 0;
				if (productObj.has("price")) {
					productPrice = productObj.getDouble("price");
				}
				double productDiscount = 0;
				if (productObj.has("base_price")) {
					productDiscount = productObj.getDouble("base_price");
				}
				double productTax = 0;
				if (productObj.has("original_price")) {
					productTax = productObj.getDouble("original_price");
				}
				double productTotal = 0;
				if (productObj.has("display_subtotal")) {
					productTotal = productObj.getDouble("display_subtotal");
				}

				boolean isComment = false;
				boolean isRating = false;
				String productDescription = "";
				// The discussion type decides what the item takes: "B" takes a comment and a
				// rating, "C" a rating only, and "R" a comment only. "D", any other type or a
				// missing discussion leaves both off, and the item is dropped at the end. The
				// thread id is sent along with the review.
				if (productObj.has("discussion")) {
					JSONObject productDiscussion = productObj
							.getJSONObject("discussion");
					productDescription = productDiscussion
							.getString("thread_id");
					String productDiscussionType = productDiscussion
							.getString("type");

					if (productDiscussionType.equals("B")) {
						isComment = true;
						isRating = true;
					} else if (productDiscussionType.equals("C")) {
						isRating = true;
					} else if (productDiscussionType.equals("R")) {
						isComment = true;
					} else if (productDiscussionType.equals("D")) {

					}
				}

				// Every product must have main_pair.detailed with image_path, image_x and image_y;
				// image_x and image_y are stored as the minimum and maximum quantity.
				JSONObject mainPair = productObj
						.getJSONObject("main_pair");
				JSONObject details = mainPair.getJSONObject("detailed");
				String productCategory = details.getString("image_path");
				int productMinQuantity = details.getInt("image_x");
				int productMaxQuantity = details.getInt("image_y");

				productOptions.clear();

				if (productObj.has("product_options")) {
					JSONArray optionsArray = productObj
							.getJSONArray("product_options");

					for (int j = 0; j < optionsArray.length(); j++) {
						JSONObject optionObj = optionsArray.getJSONObject(j);

						ArrayList<CartOption> subItems = new ArrayList<CartOption>();

						String optionTitle = optionObj
								.getString("option_name");
						String optionCode = optionObj
								.getString("option_id");
						String optionType = optionObj
								.getString("option_type");
						// A "required" value of "Y", in any case, becomes the option's enabled
						// flag.
						boolean optionIsSingleSelect = optionObj.getString(
								"required").equalsIgnoreCase("Y") ? true : false;
						String optionInnerHint = "";
						String optionValue = "";
						if (optionObj.has("comment")) {
							optionInnerHint = optionObj.getString("comment");
							optionInnerHint = trimNullString(optionInnerHint);
						}
						if (optionObj.has("inner_hint")) {
							optionValue = optionObj.getString("inner_hint");
							optionValue = trimNullString(optionValue);
						}
						// "value" becomes the option's code, which the adapter shows for "I" and
						// "T" options. variant_name, modifier_type and modifier become the single
						// sub-item, whose code the adapter shows for "S", "R" and "C" options.
						String optionActionText = optionObj.getString("value");

						subItems.clear();

						String subOptionName = optionObj.getString("variant_name");
						String subOptionPriceModifier = optionObj.getString("modifier_type");
						double subOptionPrice = optionObj.getDouble("modifier");
						CartOption cartOption = new CartOption();
						cartOption.setCode(subOptionName);
						cartOption.setNote(subOptionPriceModifier);
						cartOption.setPrice(subOptionPrice);
						subItems.add(cartOption);

						// Options of type "F" are parsed but left out of the item's options.
						if (!optionType.equals("F")) {
							CartItemData cartItemData = new CartItemData();
							cartItemData.setAddress(optionInnerHint);
							cartItemData.setImageUrl(optionValue);
							cartItemData.setEmail(optionCode);
							cartItemData.setName(optionTitle);
							cartItemData.setEnabled(optionIsSingleSelect);
							cartItemData.setPhone(optionType);
							cartItemData.setItems(subItems);
							cartItemData.setSelected(true);
							cartItemData.setCode(optionActionText);
							productOptions.add(cartItemData);
						}

					}
				}

				OrderItem orderItem = new OrderItem();
				orderItem.setTitle(productTitle);
				orderItem.setCode(productCode);
				orderItem.setName(productName);
				orderItem.setImageUrl(productImageUrl);
				orderItem.setSelectedOption(productId);
				orderItem.setPrice(productPrice);
				orderItem.setDiscount(productDiscount);
				orderItem.setTax(productTax);
				orderItem.setTotal(productTotal);
				orderItem.setCategory(productCategory);
				orderItem.setMinQuantity(productMinQuantity);
				orderItem.setMaxQuantity(productMaxQuantity);
				orderItem.setQuantity(productQuantity);
				orderItem.setItems(productOptions);
				// The comment flag is stored as available and the rating flag as enabled. Stock
				// holds the rating and vendorName holds the comment text, both starting empty;
				// submitReviews and the adapter read them back.
				orderItem.setAvailable(isComment);
				orderItem.setEnabled(isRating);
				orderItem.setDescription(productDescription);
				orderItem.setStock(0);
				orderItem.setVendorName("");

				// Only items that accept a comment or a rating are kept.
				if (isRating || isComment) {
					orderProducts.add(orderItem);
				}

			}

		} catch (JSONException e1) {
			parsingError = true;
			Log.e("error", "cannot fetch data 0" + e1);
			parsingErrorMessage = e1.getMessage() + " \n " + mainDataString;
		}

		if (parsingError) {
			showErrorDialog(parsingErrorMessage);
		}

	}

	/**
	 * Builds a format pattern with the configured decimals and optional grouping, then formats
	 * with Locale.US so the separators are always "," and ".". The symbol is prefixed when
	 * symbolAfter is true and appended otherwise. For example, 2 decimals, grouping on and a
	 * leading "$" turn 1234.5 into "$1,234.50".
	 */
	public String formatPrice(double price) {
		String strPrice = "";

		if (useThousandsSeparator) {
			strPrice = "%,." + decimalPlaces + "f";
		} else {
			strPrice = "%." + decimalPlaces + "f";
		}

		if (symbolAfter) {
			strPrice = currencySymbol
					+ String.format(Locale.US, strPrice, price);
		} else {
			strPrice = String.format(Locale.US, strPrice, price)
					+ currencySymbol;
		}

		return strPrice;
	}

	/**
	 * Shows the message with a blank title and an "OK" button handled by
	 * OrderReviewDialogListener.
	 */
	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(" ");
		builder.setMessage(message);
		builder.setNegativeButton(
				"OK",
				new OrderReviewDialogListener(this));
		builder.show();
	}

	/**
	 * Showing the dialog before setContentView lets it build its own layout first, so the custom
	 * progress layout then replaces it. A BadTokenException from a window that cannot show dialogs
	 * is swallowed, and the dialog is still returned. The transparent background leaves only the
	 * custom layout visible.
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

}
