/*
 * Shows one order's details and the actions that follow from it. Theme colours, country and
 * language settings and login state come from shared preferences. On every resume OrderLoadTask
 * fetches the order JSON from the store API on a background thread and parses it into fields and
 * lists on the activity, and populateOrder then fills the layout on the UI thread. The click
 * handlers, the barcode and QR dialogs and the nested adapters all read that parsed state, so they
 * only show meaningful data after a load has finished. The invoice, messaging and review screens
 * receive the raw JSON as an extra.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import android.view.Window;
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
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EC_OrderDetails extends AppCompatActivity {
	/**
	 * A null intent is replaced with one that reopens this same screen for the current orderId, so
	 * callers passing null still start a valid activity with the expected "orderhistory_id" extra.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if(intent==null) {
			intent = new Intent(context, EC_OrderDetails.class);
			intent.putExtra("orderhistory_id", orderId);
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Set on a background thread by QrLoadTask and read by showQrDialog. It stays null until that
	 * task finishes, or if encoding fails.
	 */
	Bitmap qrBitmap;
	/**
	 * populateOrder builds this at 600x300 whenever barcodeText is non-empty. If that failed,
	 * showBarcodeDialog builds it on demand from barcodeWidth and barcodeHeight.
	 */
	Bitmap barcodeBitmap = null;
	ArrayList<String> promotions = new ArrayList<String>();
	ArrayList<OrderItem> orderItems = new ArrayList<OrderItem>();
	/**
	 * Holds one entry per shipping method. A store-pickup method carries a single ShippingRateInfo
	 * option whose price field holds the latitude and whose rating field holds the longitude.
	 */
	ArrayList<ProductItem3> shippingGroups = new ArrayList<ProductItem3>();
	ArrayList<ShipmentInfo> shipments = new ArrayList<ShipmentInfo>();
	/**
	 * Holds one entry per tax. The weight field holds the tax amount, price holds the rate, title
	 * holds the rate type, and active is true when the price already includes the tax.
	 */
	ArrayList<CartItem3> taxes = new ArrayList<CartItem3>();
	ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
	String email = "", firstName = "", lastName = "", phone = "";
	String profileId = "", shipStateCode = "", shipCountryCode = "", shipCity = "", shipAddress = "",
			shipZip = "", shipPhone = "", shipFirstName = "", shipLastName = "", paymentId = "",
			paymentCompanyId = "", paymentName = "", paymentDescription = "",
			shipState = "", shipCountry = "", vendorCompanyId = "", paymentIconUrl = "", paymentIconAlt = "";
	int paymentIconWidth = 0;
	int paymentIconHeight = 0;
	String skey;
	Context context;
	/**
	 * Totals parsed from order_info. They stay at zero until the first successful load.
	 */
	double total = 0, subtotal = 0, shippingCost = 0, taxSubtotal = 0, discount = 0;
	/**
	 * These default to a leading symbol and no thousands separator. The parser only ever sets
	 * these flags to true, so once a load turns one on it stays on for the life of the activity.
	 */
	boolean symbolBefore=true,useGroupingSeparator=false,commAvailable=false,hasDiscussionThread=false;
	int decimalPlaces=2;
	String currencySymbol = "";
	String csCartUrl;
	RecyclerView taxList;
	/**
	 * Raw response body of the last read, stored before parsing. It is passed unchanged to the
	 * invoice, messaging and review screens.
	 */
	String orderDetailsJson="";
	TextView subtotalText, totalText,pickupName;
	TextView contactSellerText,rateText,backText;

	ImageView companyImage,proceedIcon,backIcon;
	RecyclerView shipmentList;

	TextView statusText,discountText,itemSubtotal,shippingText,address;
	TextView paymentText;
	TextView itemSubtotalTitle;
	TextView shippingTitle;
	TextView subtotalTitle;
	TextView discountTitle;
	RelativeLayout subtotalDiscountLayout;

	TextView proceedText,taxText;
	TextView taxTitle;

	TextView storeName,storeAddress,storePhone,storeDelivery,storePickup,storeDirection;
	TextView deliveryTitle,companyNameText,notesTitle,notesText, orderIdText, orderIdTitle, orderTimeText,orderTimeTitle, totalTitle, paymentTitle;

	RelativeLayout proceedLayout, barcodeLayout,invoiceLayout,qrLayout;
	LinearLayout pickupLayout, pickupDetailsLayout,backButton,proceedButton,rateButton,contactSellerButton;
	LinearLayout taxLayout,notesLayout,addressLayout;
	LinearLayout invoiceButton,barcodeButton,qrButton;

	String companyId;
	String countryName;
	String countryIsoCode;
	String countryFlagUrl;
	String currency;

	String loginStatus, agent;
	LoginPage loginPage;
	String language,languageName,languageFlag,languageCode;

	Context localizedContext;
	Resources resources;

	/**
	 * Hex colour strings given to Color.parseColor, so each one used for styling must hold a
	 * parseable colour rather than the "null" default.
	 */
	String primaryColor, secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, buttonColor,
			titleColor, dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
	int transparency;

	DrawerLayout drawerLayout;
	RecyclerView drawerList, additionalDrawerList;
	RecyclerView itemList;
	String companyName = "", companyLogoUrl = "";
	/**
	 * orderId comes from the "orderhistory_id" intent extra and is used in the API path and the
	 * barcode text. orderStatus is a one-letter code that drives the proceed button.
	 */
	String orderId = "", orderStatus = "", orderStatusDescr = "", notes = "";
	/**
	 * Seconds since the epoch; it is multiplied by 1000 before being turned into a Date.
	 */
	long orderTimestamp = 0;
	String vendorUrl = "";

	/**
	 * Filled from settings.barcode. The text is the configured prefix followed by orderId, and the
	 * sizes are passed through dpToPx.
	 */
	String barcodeText = "";
	int barcodeHeight = 0;
	int barcodeWidth = 0;

	/**
	 * Any missing key is stored as the literal string "null". The language from LanguageChoices
	 * defaults to "en" and selects the localized context whose resources supply every translated
	 * label on this screen.
	 */
	public void loadCountrySettings() {
		SharedPreferences countrySetting = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
		companyId = countrySetting.getString("company_id", "null");
		countryName = countrySetting.getString("name", "null");
		countryIsoCode = countrySetting.getString("country_iso_code", "null");
		csCartUrl = countrySetting.getString("cs_cart_url", "null");
		countryFlagUrl = countrySetting.getString("country_flag_url", "null");
		currency = countrySetting.getString("currency", "null");
		skey = countrySetting.getString("skey", "null");
		languageCode = countrySetting.getString("language_code", "null");
		languageName = countrySetting.getString("language_name", "null");
		languageFlag = countrySetting.getString("language_flag", "null");

		SharedPreferences login = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = login.getString("language", "en");
		LocaleHelper.getLanguage(context).equals(language);
		// All resources.getString calls below go through this localized context, not the
		// activity's default resources.
		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();
	}

	/**
	 * Settings are reloaded first so that country or language changes made on other screens show
	 * up after a resume. The proceed, pickup and QR sections are then hidden until fresh data
	 * decides whether to show them, and the load task is started last.
	 */
	public void refreshScreen() {
		loadCountrySettings();
		backText.setText(resources.getString(R.string.back));

		// This is only the fallback; OrderLoadTask replaces it when the response has
		// currency_info.
		currencySymbol = currency;
		deliveryTitle.setText(resources.getString(R.string.delivery_address));
		itemSubtotalTitle.setText(resources.getString(R.string.item_subtotal));
		shippingTitle.setText(resources.getString(R.string.shipping_subtotal));
		discountTitle.setText(resources.getString(R.string.discount_subtotal));
		subtotalTitle.setText(resources.getString(R.string.total));
		totalTitle.setText(resources.getString(R.string.order_total));
		taxTitle.setText(resources.getString(R.string.tax_subtotal));
		paymentTitle.setText(resources.getString(R.string.payment_option));
		statusText.setTextColor(getResources().getColor(R.color.other_colour5));

		notesTitle.setText(resources.getString(R.string.customer_notes));
		discountText.setTextColor(getResources().getColor(R.color.other_colour5));
		subtotalText.setTextColor(Color.parseColor(secondaryColor));
		totalText.setTextColor(Color.parseColor(secondaryColor));
		orderIdTitle.setText(resources.getString(R.string.order_id));
		orderTimeTitle.setText(resources.getString(R.string.order_time));
		contactSellerText.setText(resources.getString(R.string.contact_seller));
		rateText.setText(resources.getString(R.string.rate));
		// Made visible again only by updateActionButtons, once the order status is known.
		proceedLayout.setVisibility(View.GONE);
		proceedLayout.setBackgroundColor(Color.parseColor(quaternaryColor));
		barcodeLayout.setBackgroundColor(getResources().getColor(R.color.other_colour3));
		invoiceLayout.setBackgroundColor(getResources().getColor(R.color.other_colour5));
		qrLayout.setBackgroundColor(Color.parseColor(secondaryColor));

		pickupLayout.setVisibility(View.GONE);
		pickupName.setTextColor(Color.parseColor(secondaryColor));
		storeDirection.setText(resources.getString(R.string.direction));
		storeDirection.setTextColor(Color.parseColor(quinaryColor));

		// A single drawable instance is used as the background of both the contact and rate
		// buttons.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadius(10);
		gradientDrawable.setColor(getResources().getColor(R.color.white));
		gradientDrawable.setStroke(2, getResources().getColor(R.color.grey_border));

		contactSellerButton.setBackgroundDrawable(gradientDrawable);
		rateButton.setBackgroundDrawable(gradientDrawable);

		// Shown again by QrLoadTask after the QR bitmap has been generated.
		qrLayout.setVisibility(View.GONE);

		// Runs asynchronously, and populateOrder runs from its onPostExecute. The fields it fills
		// must not be read for display before then.
		new OrderLoadTask().execute();
	}

	/**
	 * Theme preferences are read before any Color.parseColor use, and loadCountrySettings runs
	 * before any localized string is set. All views are bound here, which matters because
	 * onResume, which always follows onCreate, calls refreshScreen and touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_order_details);

		context = this;

		// If the extra is missing, orderId stays empty and the API request is built with an empty
		// order path.
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			orderId = bd.getString("orderhistory_id", "");
		}

		loginPage = new LoginPage();
		// The value "1" is what enables checkAgent in onResume and makes OrderLoadTask send the
		// stored agent credentials.
		loginStatus = loginPage.getLoginValue(context, "status");
		Log.d("status", loginStatus);

		agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

		SharedPreferences theme = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
		primaryColor = theme.getString("primary", "null");
		secondaryColor = theme.getString("secondary", "null");
		tertiaryColor = theme.getString("tertiary", "null");
		quaternaryColor = theme.getString("quaternary", "null");
		quinaryColor = theme.getString("quinary", "null");
		buttonColor = theme.getString("button", "null");
		titleColor = theme.getString("title", "null");
		dashboardColor = theme.getString("dashboard", "null");
		navTopColor = theme.getString("nav_top", "null");
		logoColor = theme.getString("logo", "null");
		iconColor = theme.getString("icon", "null");
		toolbarColor = theme.getString("toolbar", "null");
		transparency = theme.getInt("transparent", 0);

		loadCountrySettings();

		final Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor(navTopColor));
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		// The toggle still listens to the drawer, but its hamburger icon is hidden; the right-hand
		// drawer is opened from the options menu instead.
		drawerToggle.setDrawerIndicatorEnabled(false);

		drawerList = findViewById(R.id.rv_drawer);
		additionalDrawerList = findViewById(R.id.rv_additional_drawer);

		SharedPreferences login = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = login.getString("language", "en");
		LocaleHelper.getLanguage(context).equalsIgnoreCase(language);
		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();

		backButton = findViewById(R.id.btnBack);
		backIcon = findViewById(R.id.imgBtnBack);
		backText = findViewById(R.id.txtBtnBack);

		backText.setText(resources.getString(R.string.back));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Pans the window instead of resizing it when the soft keyboard appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		addressLayout = findViewById(R.id.address_layout);
		deliveryTitle = findViewById(R.id.txtDeliveryTitle);
		address = findViewById(R.id.txtAddress);
		totalText = findViewById(R.id.txtTotal);
		totalTitle = findViewById(R.id.txtTotalTitle);
		subtotalTitle = findViewById(R.id.txtSubtotalTitle);
		subtotalText = findViewById(R.id.txtSubtotal);
		discountTitle = findViewById(R.id.txtSubtotalDiscountTitle);
		discountText = findViewById(R.id.txtSubtotalDiscount);
		shippingTitle = findViewById(R.id.txtSubtotalShippingTitle);
		shippingText = findViewById(R.id.txtSubtotalShipping);
		itemSubtotalTitle = findViewById(R.id.txtSubtotalItemTitle);
		itemSubtotal = findViewById(R.id.txtSubtotalItem);
		subtotalDiscountLayout = findViewById(R.id.layout_SubtotalDiscount);
		taxLayout = findViewById(R.id.tax_layout);
		taxTitle = findViewById(R.id.txtTotalTaxTitle);
		taxText = findViewById(R.id.txtTotalTax);
		taxList = findViewById(R.id.rv_tax_list);
		paymentTitle = findViewById(R.id.txtPaymentOptionsTitle);
		paymentText = findViewById(R.id.txtPaymentOptions);

		companyNameText = findViewById(R.id.txtCompany_name);
		itemList = findViewById(R.id.rv_item);
		companyImage = findViewById(R.id.imgCompany);

		statusText = findViewById(R.id.txtStatusOrder);

		notesTitle = findViewById(R.id.txtCustomerNotesTitle);
		notesText = findViewById(R.id.etCustomerNotes);
		notesLayout = findViewById(R.id.message_layout);

		orderIdTitle = findViewById(R.id.txtOrderIDTitle);
		orderIdText = findViewById(R.id.txtOrderID);
		orderTimeTitle = findViewById(R.id.txtOrderTimeTitle);
		orderTimeText = findViewById(R.id.txtOrderTime);
		contactSellerButton = findViewById(R.id.btnContactSeller);
		rateButton = findViewById(R.id.btnRate);
		contactSellerText = findViewById(R.id.txtbtnContactSeller);
		rateText = findViewById(R.id.txtbtnRate);

		barcodeButton = findViewById(R.id.btnViewBarcode);
		invoiceButton = findViewById(R.id.btnViewInvoice);
		qrButton = findViewById(R.id.btnViewQR);

		proceedLayout = findViewById(R.id.layoutbtnProceed);
		barcodeLayout = findViewById(R.id.layoutbtnViewBarcode);
		invoiceLayout = findViewById(R.id.layoutbtnViewInvoice);
		qrLayout = findViewById(R.id.layoutbtnViewQR);

		proceedButton = findViewById(R.id.btnProceed);
		proceedText = findViewById(R.id.txtbtnProceed);
		proceedIcon = findViewById(R.id.imgbtnProceed);

		shipmentList = findViewById(R.id.rv_shipment);

		pickupLayout = findViewById(R.id.pickup_layout);
		pickupDetailsLayout = findViewById(R.id.pickup_details_layout);
		pickupName = findViewById(R.id.txtPickUpName);
		storeDirection = findViewById(R.id.txtStoreDirection);
		storeName = findViewById(R.id.txtStoreName);
		storeAddress = findViewById(R.id.txtStoreAddress);
		storePhone = findViewById(R.id.txtStorePhone);
		storeDelivery = findViewById(R.id.txtStoreDelivery);
		storePickup = findViewById(R.id.txtStorePickup);

		barcodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showBarcodeDialog();
			}
		});

		// The invoice screen gets both the raw order JSON and the order id, so it can render
		// without another request.
		invoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent invoice = new Intent(context, EC_OrderDetails_Invoice.class);
				invoice.putExtra("orderdetails_data", orderDetailsJson);
				invoice.putExtra("orderhistory_id", orderId);
				startActivity(invoice);
			}
		});

		contactSellerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openComm();
			}
		});

		// Statuses N, F and O open messaging and C opens the review screen. Any other status does
		// nothing, which matches updateActionButtons hiding the button for those statuses.
		proceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (orderStatus.equals("N") || orderStatus.equals("F") || orderStatus.equals("O")) {
					openComm();
				} else if (orderStatus.equals("C")) {
					openReview();
				}
			}
		});

		rateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openReview();
			}
		});

		// Every option of every group is visited and each overwrites the previous one, so the
		// coordinates of the last store option win. With no store option both stay 0, and openMap
		// then shows a toast when the maps app is installed.
		pickupDetailsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				double latitude = 0;
				double longitude = 0;
				for (int i = 0; i < shippingGroups.size(); i++) {
					ProductItem3 row = shippingGroups.get(i);
					for (int j = 0; j < row.getOptions().size(); j++) {
						ShippingRateInfo info4 = row.getOptions().get(j);
						latitude = info4.getPrice();
						longitude = info4.getRating();
					}
				}

				openMap(latitude, longitude, storeName.getText().toString() + " " + storeAddress.getText().toString());
			}
		});

		qrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showQrDialog();
			}
		});
	}

	// Converts using the system display density.
	public static int dpToPx(int dp) {
		// The display density divides the value and the cast truncates. For example, 300 on a
		// density of 2.0 gives 150, and 301 on 2.0 gives 150 as well.
		return (int) (dp / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * The drawer is rebuilt on every resume and the agent check runs only for a logged-in user.
	 * refreshScreen then reloads the order, so returning from the messaging or review screens
	 * shows the current status.
	 */
	@Override
	public void onResume() {
		super.onResume();

		DrawerMenuController drawer = new DrawerMenuController();
		drawer.init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

		if (loginStatus.equals("1")) {
			checkAgent();
		}

		refreshScreen();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The agent value is re-read from preferences, not taken from the field. AgentChecker runs
	 * only for a value that is neither empty nor the "null" default.
	 */
	private void checkAgent() {
		SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		String agent = preferences.getString("agent", "null");

		if (!agent.equals("") && !agent.equals("null")) {
			new AgentChecker().check(context);
		}
	}

	/**
	 * getPackageInfo throws when the Google Maps app is absent, and that leaves
	 * googleMapPackageInstalled false. The app path opens a geo URI with the store text as the
	 * query; otherwise a web map URL opens in Webview_General.
	 */
	protected void openMap(double latitude, double longitude, String address) {

		boolean googleMapPackageInstalled = false;
		PackageManager pm = context.getPackageManager();

		try {
			pm.getPackageInfo("com.google.android.apps.maps", 0);
			googleMapPackageInstalled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			address = URLEncoder.encode(address, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// URLEncoder already turns spaces into '+', so this replace only changes anything if
		// encoding threw and the raw text was kept.
		String loc = address.replace(" ", "+");
		Intent intent;
		if (googleMapPackageInstalled == true) {

			// A latitude of exactly 0 is taken to mean no coordinates. For example, latitude 3.1
			// and longitude 101.6 give "geo:3.1,101.6?q=" followed by the encoded name and
			// address.
			if (latitude != 0) {
				Uri gmmIntentUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + loc);
				intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
				intent.setPackage("com.google.android.apps.maps");
				startActivity(intent);
			} else {
				Toast.makeText(context, resources.getString(R.string.location_gps_not_available), Toast.LENGTH_LONG).show();
			}

		} else if (googleMapPackageInstalled == false) {
			// The web fallback has no zero check and centres the map on the given coordinates at
			// zoom 20.5.
			String url = "https://www.google.com/maps/@" + latitude + "," + longitude + ",20.5z";
			intent = new Intent(context, Webview_General.class);
			Bundle bd = new Bundle();
			bd.putString("URL", url);
			intent.putExtras(bd);
			startActivity(intent);
		}
	}

	/**
	 * commAvailable comes from addons.discussion.order_initiate being "Y". An existing discussion
	 * thread opens the thread screen, and otherwise the send screen starts a new one; both receive
	 * the raw JSON and the order id.
	 */
	public void openComm() {
		if (commAvailable == true) {
			Intent intent;
			if (hasDiscussionThread == true) {
				intent = new Intent(context, EC_OrderDetails_Comm.class);
			} else {
				intent = new Intent(context, EC_OrderDetails_CommSend.class);
			}
			intent.putExtra("orderdetails_data", orderDetailsJson);
			intent.putExtra("orderhistory_id", orderId);
			startActivity(intent);

		} else {
			Toast.makeText(getApplicationContext(), resources.getString(R.string.notavailable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A review is offered only for status C and only if at least one item allows it. An item
	 * allows it when its discussion_type is B, C or R; type D, or a missing type, sets neither
	 * flag.
	 */
	public void openReview() {
		boolean reviewAvailable = false;

		if (orderStatus.equals(("C"))) {
			for (int i = 0; i < orderItems.size(); i++) {
				OrderItem item = orderItems.get(i);
				if (item.isEnabled() || item.isAvailable()) {
					reviewAvailable = true;
				}
			}
		}

		if (reviewAvailable) {
			Intent intent = new Intent(context, EC_OrderDetails_Review.class);
			intent.putExtra("orderdetails_data", orderDetailsJson);
			intent.putExtra("orderhistory_id", orderId);
			startActivity(intent);

		} else {
			Toast.makeText(getApplicationContext(), resources.getString(R.string.notavailable), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The contents are encoded as a 600x600 QR code; the DATA_MATRIX value is overwritten before
	 * use, so QR_CODE is what gets encoded. An IllegalArgumentException from the writer yields
	 * null instead of a bitmap.
	 */
	Bitmap makeQrBitmap(String contents) throws WriterException {

		BitMatrix result;
		try {
			MultiFormatWriter writer = new MultiFormatWriter();
			BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
			format = BarcodeFormat.QR_CODE;

			result = writer.encode(contents, format, 600, 600, null);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int offset = y * width;
			for (int x = 0; x < width; x++) {
				// Each set module becomes the black colour resource and each clear module the
				// white one.
				pixels[offset + x] = result.get(x, y) ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		bitmap.setPixels(pixels, 0, 600, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * Null contents return null at once. A CHARACTER_SET hint is added only when needsUtf8Charset
	 * finds a character above Latin-1. An IllegalArgumentException from the writer also returns
	 * null.
	 */
	Bitmap makeBarcodeBitmap(String contents, BarcodeFormat barcodeFormat, int width, int height) throws WriterException {
		if (contents == null) {
			return null;
		}

		Map<EncodeHintType, Object> hints = null;
		String encoding = needsUtf8Charset(contents);
		if (encoding != null) {
			hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, encoding);
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix result;
		try {
			result = writer.encode(contents, barcodeFormat, width, height, hints);
		} catch (IllegalArgumentException iae) {
			// Unsupported format
			return null;
		}
		// The pixel loop uses the matrix's own size rather than the requested size, because the
		// writer can return a matrix of different dimensions.
		int width2 = result.getWidth();
		int height2 = result.getHeight();
		int[] pixels = new int[width2 * height2];
		for (int y = 0; y < height2; y++) {
			int offset = y * width2;
			for (int x = 0; x < width2; x++) {
				pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width2, 0, 0, width2, height2);
		return bitmap;
	}

	// Returns "UTF-8" when a character lies outside Latin-1, otherwise null.
	private static String needsUtf8Charset(CharSequence contents) {
		// For example, 'é' (0xE9) is still within range, while '€' (0x20AC) makes this return
		// "UTF-8".
		int length = contents.length();
		for (int i = 0; i < length; i++) {
			char c = contents.charAt(i);
			if (c > 0xFF) {
				return "UTF-8";
			}
		}
		return null;
	}

	/**
	 * Opens a bottom-anchored, full-width dialog with the barcode and its text. It uses the bitmap
	 * built by populateOrder when there is one, and otherwise builds it here from the dp-derived
	 * settings sizes.
	 */
	final void showBarcodeDialog() {

		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.ec_popup_barcode, null);

		LinearLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);
		RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
		final Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
		final ImageView closeIcon = dialogLayout.findViewById(R.id.exitBtn_img);
		final ImageView barcodeImage = dialogLayout.findViewById(R.id.img_barcode);
		final TextView textView = dialogLayout.findViewById(R.id.txtContent);

		mainLayout.setBackgroundColor(getResources().getColor(R.color.white));

		if (dialogLayout.getParent() != null) {
			((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
		}
		GradientDrawable shape2 = new GradientDrawable();
		shape2.setShape(GradientDrawable.RECTANGLE);
		// The radii come in pairs per corner: top-left and top-right are rounded by 30, and both
		// bottom corners stay square.
		float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
		shape2.setCornerRadii(radius);
		shape2.setColor(getResources().getColor(R.color.white));
		titleLayout.setBackgroundDrawable(shape2);

		ImageViewCompat.setImageTintList(closeIcon, ColorStateList.valueOf(getResources().getColor(R.color.black)));
		final Dialog infoDialog = new Dialog(context);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(dialogLayout);
		infoDialog.setCancelable(true);
		// The window's current attributes are copied first so that only the width is changed when
		// they are applied.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(infoDialog.getWindow().getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		infoDialog.getWindow().setAttributes(lp);
		infoDialog.getWindow().setGravity(Gravity.BOTTOM);
		infoDialog.show();

		textView.setText(barcodeText);
		if (barcodeBitmap != null) {
			barcodeImage.setImageBitmap(barcodeBitmap);
		} else {

			try {
				// If building fails again, barcodeBitmap stays null and the image view is left
				// empty.
				barcodeBitmap = makeBarcodeBitmap(barcodeText, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			barcodeImage.setImageBitmap(barcodeBitmap);

		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoDialog.cancel();
			}
		});
	}

	/**
	 * Same bottom dialog as the barcode one. Here the image is a square 80% of the screen width
	 * stored under ScreenResolution; with the 700 default that is 560 by 560.
	 */
	final void showQrDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.ec_popup_qr, null);

		LinearLayout mainLayout = dialogLayout.findViewById(R.id.main_layout);
		RelativeLayout titleLayout = dialogLayout.findViewById(R.id.title_layout);
		final Button closeButton = dialogLayout.findViewById(R.id.exitBtn);
		final ImageView closeIcon = dialogLayout.findViewById(R.id.exitBtn_img);
		final ImageView imageView = dialogLayout.findViewById(R.id.img_qr);
		final TextView textView = dialogLayout.findViewById(R.id.txtContent);

		mainLayout.setBackgroundColor(getResources().getColor(R.color.white));
		if (dialogLayout.getParent() != null) {
			((ViewGroup) dialogLayout.getParent()).removeView(dialogLayout);
		}
		GradientDrawable shape2 = new GradientDrawable();
		shape2.setShape(GradientDrawable.RECTANGLE);
		float[] radius = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
		shape2.setCornerRadii(radius);
		shape2.setColor(getResources().getColor(R.color.white));
		titleLayout.setBackgroundDrawable(shape2);

		ImageViewCompat.setImageTintList(closeIcon, ColorStateList.valueOf(getResources().getColor(R.color.black)));

		final Dialog infoDialog = new Dialog(context);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		infoDialog.setContentView(dialogLayout);
		infoDialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(infoDialog.getWindow().getAttributes());

		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		infoDialog.getWindow().setAttributes(lp);
		infoDialog.getWindow().setGravity(Gravity.BOTTOM);
		infoDialog.show();

		SharedPreferences preferences = getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
		int screen_width = preferences.getInt("Width", 700);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.width = (int) ((0.8) * screen_width);
		params.height = params.width;

		imageView.setAdjustViewBounds(true);
		imageView.setLayoutParams(params);

		textView.setText(resources.getString(R.string.show_qr_to) + " " + resources.getString(R.string.vendor));
		// If QrLoadTask has not yet produced a bitmap, the image stays empty.
		if (qrBitmap != null) {
			imageView.setImageBitmap(qrBitmap);
		}
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				infoDialog.cancel();
			}
		});
	}

	/**
	 * Runs on the UI thread after OrderLoadTask has filled the fields, and fills every section of
	 * the layout from them. The contact name falls back to the account first and last name only
	 * when both shipping names are empty, and the phone falls back to the account phone when the
	 * shipping phone is empty.
	 */
	public void populateOrder() {
		String shipContactName = "";
		shipContactName = shipFirstName + " " + shipLastName;
		if(shipFirstName.equals("") && shipLastName.equals("")) {
			shipContactName = firstName + " " + lastName;
		}

		String addressText = shipContactName;
		if(shipPhone.equals("")) {
			addressText += " | " + phone;
		} else {
			addressText += " | " + shipPhone;
		}

		addressText += "\n" + shipAddress + "\n";

		// Empty parts are skipped. For example, city "A", zip "B" and no state give "A, B, "
		// followed by the country name.
		if(!shipCity.isEmpty()) {
			addressText += shipCity + ", ";
		}

		if(!shipZip.isEmpty()) {
			addressText += shipZip + ", ";
		}

		if(!shipState.isEmpty()) {
			addressText += shipState + ", ";
		}

		addressText += shipCountry;

		address.setText(addressText);
		String payment = paymentName;
		if (!paymentDescription.equals("")) {
			payment += "\n" + paymentDescription;
		}
		paymentText.setText(payment);

		// This local copy shadows the field. With subtotal 100, discount 10 and shipping 5, totalX
		// is 95.
		double discount = this.discount;
		double totalX = subtotal - discount + shippingCost;
		double tax = 0;
		// Only taxes not already included in prices (active false) are added. With one 7.00
		// excluded tax and one included tax, tax ends up as 7.00.
		for (int i = 0; i < taxes.size(); i++) {
			CartItem3 cartItem3 = taxes.get(i);

			if (!cartItem3.isActive()) {
				tax += cartItem3.getWeight();
			}
		}

		itemSubtotal.setText(formatPrice(subtotal));
		shippingText.setText(formatPrice(shippingCost));
		discountText.setText(" - " + formatPrice(discount));
		subtotalText.setText(formatPrice(totalX));
		totalText.setText(formatPrice(totalX + tax));
		taxText.setVisibility(View.GONE);

		// This replaces the computed total from two lines above, so the total shown is the
		// server's order total.
		totalText.setText(formatPrice(total));

		// The discount row is hidden only when the discount is exactly 0.
		if (discount == 0) {
			subtotalDiscountLayout.setVisibility(View.GONE);
		} else {
			subtotalDiscountLayout.setVisibility(View.VISIBLE);
		}

		taxList.setLayoutManager(new LinearLayoutManager(context));
		TaxAdapter taxAdapter = new TaxAdapter(context, taxes);
		taxList.setAdapter(taxAdapter);

		if(taxes.size() == 0) {
			taxLayout.setVisibility(View.GONE);
		} else {
			taxLayout.setVisibility(View.VISIBLE);
		}

		System.out.println(" sgjskgjdghdkfg  " + notes);
		notesText.setText(notes);

		// trimNull has already turned "null" into "", but both values are checked here before
		// hiding the notes section.
		if (notes.equals("") || notes.equals("null")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}

		orderIdText.setText(orderId);

		// A zero or missing timestamp leaves the time text unchanged. The formatter uses the US
		// locale and a 12-hour clock with AM/PM.
		if (orderTimestamp > 0) {
			Date dateObject = new Date((orderTimestamp * 1000));

			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
			String dateFormatted = formatter.format(dateObject);
			orderTimeText.setText(dateFormatted);
		}

		// The barcode is built up front at 600x300 so the dialog can show it immediately. The
		// button is shown only when the settings supplied a barcode.
		if (!barcodeText.equals("")) {
			try {
				barcodeBitmap = makeBarcodeBitmap(barcodeText, BarcodeFormat.CODE_128, 600, 300);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			barcodeButton.setVisibility(View.VISIBLE);
		} else {
			barcodeButton.setVisibility(View.GONE);
		}

		// Passing false for action only updates the proceed button; no screen is opened from here.
		updateActionButtons(false, true);

		companyNameText.setText(companyName);
		if (companyLogoUrl.isEmpty()) {
			companyImage.setImageResource(R.drawable.img_placeholder);
		} else {
			RequestCreator companyLogoRequest = Picasso.with(context).load(companyLogoUrl);
			companyLogoRequest.fit();
			companyLogoRequest.centerCrop();
			companyLogoRequest.placeholder(R.drawable.img_placeholder);
			companyLogoRequest.error(R.drawable.progress_animation);
			companyLogoRequest.into(companyImage, new Callback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError() {

				}
			});
		}

		ItemAdapter itemAdapter = new ItemAdapter(context, orderItems);
		itemList.setLayoutManager(new LinearLayoutManager(context));
		itemList.setAdapter(itemAdapter);

		statusText.setText(orderStatusDescr);

		ShipmentAdapter shipmentAdapter = new ShipmentAdapter(context, shipments);
		shipmentList.setLayoutManager(new LinearLayoutManager(context));
		shipmentList.setAdapter(shipmentAdapter);

		// QR generation starts only when the response had a vendor_url; without one the QR button
		// stays hidden.
		if (!vendorUrl.isEmpty()) {
			QrLoadTask qrLoadTask = new QrLoadTask(vendorUrl);
			qrLoadTask.execute();
		} else {
			qrLayout.setVisibility(View.GONE);
		}

		// The section shows if any group has a store option. Its texts come from the last option
		// of the last such group, because later ones overwrite earlier ones.
		pickupLayout.setVisibility(View.GONE);
		if (shippingGroups.size() > 0) {
			for (int i = 0; i < shippingGroups.size(); i++) {
				ProductItem3 row = shippingGroups.get(i);
				if (row.getOptions().size() > 0) {
					pickupLayout.setVisibility(View.VISIBLE);

					pickupName.setText(row.getLabel());
					for (int j = 0; j < row.getOptions().size(); j++) {
						ShippingRateInfo info4 = row.getOptions().get(j);

						storeName.setText(info4.getNote());
						storeAddress.setText(info4.getImage());
						storePhone.setText(info4.getUrl());

						storeDelivery.setText("");
						if(!info4.getType().isEmpty()) {
							storeDelivery.setText(resources.getString(R.string.delivery) + " : " + info4.getType());
						}

						storePickup.setText("");
						if(!info4.getLabel().isEmpty()) {
							storePickup.setText(resources.getString(R.string.pickup_time) + " : " + info4.getLabel());
						}
					}
				}
			}
		}
	}

	/**
	 * Locale.US fixes '.' as the decimal mark and ',' as the grouping mark whatever the device
	 * locale is. For example, 1234.5 with 2 decimals, grouping on and "$" before gives
	 * "$1,234.50"; with grouping off and the symbol after it gives "1234.50$".
	 */
	public String formatPrice(double amount) {
		String format = "%,." + decimalPlaces + "f";

		if (!useGroupingSeparator) {
			format = "%." + decimalPlaces + "f";
		}

		if (symbolBefore) {
			return currencySymbol + String.format(Locale.US, format, amount);
		} else {
			return String.format(Locale.US, format, amount) + currencySymbol;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * The menuRight item toggles the right-hand drawer; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.menuRight) {
			if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			} else {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The dialog is shown before setContentView so the custom layout replaces the default progress
	 * layout created on first show. A BadTokenException, raised when the window can no longer be
	 * attached, is swallowed, and the dialog is still configured and returned.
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
	 * Plain alert whose only button closes it.
	 */
	public void showError(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(" ");
		alert.setMessage(message);
		alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		alert.show();
	}

	/**
	 * Holds the results of the fetch in its own fields and in the activity's fields; onPostExecute
	 * turns them into either an error dialog or populateOrder. The action field is compared with
	 * "login" to choose checkAgent instead of populateOrder.
	 */
	public class OrderLoadTask extends AsyncTask<String, String, String> {
		ProgressDialog pDialog;
		boolean hasError = false;
		String message = "";
		String action = "";
		String content = "";

		/**
		 * A logged-in user sends the stored agent value as the Basic auth username and others send
		 * the default protocol string, always with an empty password, Base64-encoded without line
		 * breaks. Any non-200 status, read failure or missing required JSON key sets hasError and
		 * a message. The return value is always null, because results travel through fields
		 * instead.
		 */
		@Override
		protected String doInBackground(String... arg0) {
			SharedPreferences login = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
			String authorization = login.getString("agent", "null");
			String auth = getResources().getString(R.string.protocol_auth_default);
			if (!loginStatus.equals("1")) {
				authorization = auth;
			}

			String urlString = csCartUrl + "/api.php?_d=OrdersExtend/"+orderId+"&ajax_custom=1&skey=" + skey + "&sl=" + languageCode;

			try {
				URL url = new URL(urlString);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("GET");
				con.setDoInput(true);

				String userpass = authorization + ":" + "";
				byte[] base64 = Base64.encode(userpass.getBytes(), Base64.NO_WRAP);
				String basicAuth = "Basic " + new String(base64);
				con.addRequestProperty("Authorization", basicAuth);

				int responseCode = con.getResponseCode();
				System.out.println("\nSending 'GET' request to URL : " + url);
				System.out.println("Response Code : " + responseCode);

				// The connection is closed and "Bad Request" is reported for any non-200 code, not
				// only for 400.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					hasError = true;
					message = "Bad Request";
					con.disconnect();
					return null;
				}
				BufferedReader in = new BufferedReader(
						new InputStreamReader(con.getInputStream()));
				String output;
				StringBuilder response = new StringBuilder();

				// The finally block closes the reader and the connection even if reading a line
				// throws.
				try {
					while ((output = in.readLine()) != null) {
						response.append(output);
					}
				} finally {
					in.close();
					con.disconnect();
				}
				System.out.println(response.toString());

				content = response.toString();
				// The raw body is saved before parsing, so it is kept and forwarded to later
				// screens even if parsing fails.
				orderDetailsJson = content;
				try {
					JSONObject jsonObject = new JSONObject(content);
					// Each of these flags is only ever switched one way: to a trailing symbol, to
					// grouping, or to a new decimal count. A later response without those values
					// does not switch them back.
					if(jsonObject.has("currency_info")) {
						JSONObject currencyInfo = jsonObject.getJSONObject("currency_info");

						currencySymbol = currencyInfo.getString("symbol");
						if(currencyInfo.getString("after").equals("Y")) {
							symbolBefore=false;
						}
						if(currencyInfo.has("decimals")) {
							decimalPlaces = currencyInfo.getInt("decimals");
						}
						if(currencyInfo.getString("thousands_separator").equals(",")) {
							useGroupingSeparator=true;
						}
					}

					// order_info is required; if it is missing, a JSONException is raised and
					// reported through the error dialog.
					JSONObject orderInfo = jsonObject.getJSONObject("order_info");

					orderTimestamp = orderInfo.getLong("timestamp");
					orderStatus = orderInfo.getString("status");
					orderStatusDescr = orderInfo.getString("status_descr");
					notes = orderInfo.getString("notes");
					notes = trimNull(notes);
					total = orderInfo.getDouble("total");
					subtotal = orderInfo.getDouble("subtotal");
					shippingCost = orderInfo.getDouble("display_shipping_cost");
					taxSubtotal = orderInfo.getDouble("tax_subtotal");
					discount = orderInfo.getDouble("subtotal_discount");
					if(orderInfo.has("vendor_url")) {
						vendorUrl = orderInfo.getString("vendor_url");
					}

					if(orderInfo.has("company_info")) {
						JSONObject companyInfo = orderInfo.getJSONObject("company_info");
						companyName = companyInfo.getString("company");
						vendorCompanyId = companyInfo.getString("company_id");
						JSONObject logos = companyInfo.getJSONObject("logos");
						JSONObject theme = logos.getJSONObject("theme");
						JSONObject image = theme.getJSONObject("image");
						companyLogoUrl = image.getString("image_path");
					}

					email = orderInfo.getString("email");
					firstName = orderInfo.getString("firstname");
					lastName = orderInfo.getString("lastname");
					phone = orderInfo.getString("phone");
					profileId = orderInfo.getString("profile_id");

					shipAddress = orderInfo.getString("s_address");
					shipCity = orderInfo.getString("s_city");
					shipStateCode = orderInfo.getString("s_state");
					// The state code is shown unless a readable s_state_descr is present.
					shipState = shipStateCode;
					if(orderInfo.has("s_state_descr")) {
						shipState = orderInfo.getString("s_state_descr");
					}
					shipCountry = orderInfo.getString("s_country_descr");
					shipCountryCode = orderInfo.getString("s_country");
					shipZip = orderInfo.getString("s_zipcode");
					shipPhone = orderInfo.getString("s_phone");
					shipFirstName = orderInfo.getString("s_firstname");
					shipLastName = orderInfo.getString("s_lastname");
					JSONObject payment_method = orderInfo.getJSONObject("payment_method");
					paymentId = payment_method.getString("payment_id");
					paymentCompanyId = payment_method.getString("company_id");
					paymentName = payment_method.getString("payment");
					paymentDescription = payment_method.getString("description");
					paymentDescription = trimNull(paymentDescription);
					// The icon is read only when "image" is a JSON object. get still throws if the
					// key is absent.
					if(payment_method.get("image") instanceof JSONObject) {
						JSONObject image = payment_method.getJSONObject("image");
						JSONObject icon = image.getJSONObject("icon");
						paymentIconUrl = icon.getString("image_path");
						paymentIconAlt = icon.getString("alt");
						paymentIconWidth = icon.getInt("image_x");
						paymentIconHeight = icon.getInt("image_y");
					}

					// A new list is created on each load instead of clearing the old one, so an
					// adapter bound earlier keeps the previous list.
					orderItems = new ArrayList<OrderItem>();
					JSONArray products = orderInfo.getJSONArray("products");
					for(int i=0;i<products.length();i++) {
						JSONObject object = products.getJSONObject(i);
						ArrayList<CartItemData> cartOptions = new ArrayList<CartItemData>();

						// Product keys are stored in OrderItem fields with other names: item_id in
						// title, product_id in code, product_code in imageUrl, base_price in
						// discount, original_price in tax, and the main image path and size in
						// category and min/max quantity. ItemAdapter reads category as the image
						// URL.
						String title = object.getString("item_id");
						String code = object.getString("product_id");
						String name = object.getString("product");
						String selectedOption = object.getString("cart_item_id");
						String imageUrl = object.getString("product_code");
						int quantity = object.getInt("amount");
						double price = 0;
						if(object.has("price")) {
							price = object.getDouble("price");
						}
						double discount = 0;
						if(object.has("base_price")) {
							discount = object.getDouble("base_price");
						}
						double tax = 0;
						if(object.has("original_price")) {
							tax = object.getDouble("original_price");
						}
						double total = 0;
						if(object.has("display_subtotal")) {
							total = object.getDouble("display_subtotal");
						}
						// An item counts as featured unless is_accessible is exactly the string
						// "false".
						boolean featured = true;
						if(object.has("is_accessible")) {
							if(object.getString("is_accessible").equals("false")) {
								featured = false;
							}
						}
						boolean enabled = false;
						boolean available = false;
						// B sets both flags, C sets enabled, R sets available, and D or any other
						// value sets neither; openReview accepts an item with either flag.
						if(object.has("discussion_type")) {
							if(object.getString("discussion_type").equals("B")) {
								enabled = true;
								available = true;
							} else if(object.getString("discussion_type").equals("C")) {
								enabled = true;
							} else if(object.getString("discussion_type").equals("R")) {
								available = true;
							} else if(object.getString("discussion_type").equals("D")) {
							}
						}

						// main_pair and its detailed image are required for every product; a
						// product without them fails the whole parse.
						JSONObject mainPair = object.getJSONObject("main_pair");
						JSONObject detailed = mainPair.getJSONObject("detailed");
						String category = detailed.getString("image_path");
						int minQuantity = detailed.getInt("image_x");
						int maxQuantity = detailed.getInt("image_y");

						cartOptions.clear();
						if(object.has("product_options")) {
							JSONArray productOptions = object.getJSONArray("product_options");
							for(int j=0;j<productOptions.length();j++) {
								JSONObject productObject = productOptions.getJSONObject(j);
								// Each option gets a one-element list holding its variant name,
								// modifier type and modifier amount.
								ArrayList<CartOption> items = new ArrayList<CartOption>();

								String optionName = productObject.getString("option_name");
								String optionId = productObject.getString("option_id");
								String optionType = productObject.getString("option_type");
								boolean optionRequired = productObject.getString("required").equalsIgnoreCase("Y");
								String optionComment = "";
								if(productObject.has("comment")) {
									optionComment = productObject.getString("comment");
									optionComment = trimNull(optionComment);
								}
								String optionInnerHint = "";
								if(productObject.has("inner_hint")) {
									optionInnerHint = productObject.getString("inner_hint");
									optionInnerHint = trimNull(optionInnerHint);
								}
								String optionValue = productObject.getString("value");
								items.clear();
								String variantName = productObject.getString("variant_name");

								String optionModifierType = productObject.getString("modifier_type");
								double modifier = productObject.getDouble("modifier");

								CartOption cartOption = new CartOption();
								cartOption.setCode(variantName);
								cartOption.setNote(optionModifierType);
								cartOption.setPrice(modifier);

								items.add(cartOption);

								// Options of type F are dropped. CartItemData stores the option
								// type in phone and the entered value in code, which ItemAdapter
								// reads to build the options line.
								if(!optionType.equals("F")) {
									CartItemData cartItemData = new CartItemData();
									cartItemData.setAddress(optionComment);
									cartItemData.setImageUrl(optionInnerHint);
									cartItemData.setEmail(optionId);
									cartItemData.setName(optionName);
									cartItemData.setEnabled(optionRequired);
									cartItemData.setPhone(optionType);
									cartItemData.setItems(items);
									cartItemData.setSelected(true);
									cartItemData.setCode(optionValue);

									cartOptions.add(cartItemData);
								}
							}
						}

						OrderItem orderItem = new OrderItem();
						orderItem.setTitle(title);
						orderItem.setCode(code);
						orderItem.setName(name);
						orderItem.setImageUrl(imageUrl);
						orderItem.setSelectedOption(selectedOption);
						orderItem.setPrice(price);
						orderItem.setDiscount(discount);
						orderItem.setTax(tax);
						orderItem.setTotal(total);
						orderItem.setCategory(category);
						orderItem.setMinQuantity(minQuantity);
						orderItem.setMaxQuantity(maxQuantity);
						orderItem.setQuantity(quantity);
						orderItem.setItems(cartOptions);
						orderItem.setAvailable(available);
						orderItem.setEnabled(enabled);
						orderItem.setFeatured(featured);

						orderItems.add(orderItem);
					}

					// rate_type goes in title, rate_value in price, tax_subtotal in weight and
					// description in category, and price_includes_tax "Y" goes in active.
					taxes = new ArrayList<CartItem3>();
					JSONArray taxArray = orderInfo.getJSONArray("taxes");
					for(int i=0;i<taxArray.length();i++) {
						JSONObject taxJson = taxArray.getJSONObject(i);
						String title = taxJson.getString("rate_type");
						double price = taxJson.getDouble("rate_value");
						double weight = taxJson.getDouble("tax_subtotal");
						String category = taxJson.getString("description");
						boolean active = taxJson.getString("price_includes_tax").equals("Y");

						CartItem3 cartItem3 = new CartItem3();
						cartItem3.setTitle(title);
						cartItem3.setPrice(price);
						cartItem3.setActive(active);
						cartItem3.setWeight(weight);
						cartItem3.setCategory(category);
						taxes.add(cartItem3);
					}

					// The display object is required even though its promotions array is optional.
					JSONObject display = jsonObject.getJSONObject("display");
					promotions.clear();
					if(display.has("promotions")) {
						JSONArray promotionArray = display.getJSONArray("promotions");
						for(int i=0;i<promotionArray.length();i++) {
							JSONObject promotionJson = promotionArray.getJSONObject(i);
							String name = promotionJson.getString("name");
							promotions.add(name);
						}
					}

					// Only an entry with store_data gets a ShippingRateInfo. Latitude goes in
					// price, longitude in rating, the pickup address in image, the phone in url,
					// the pickup time in label and the delivery time in type, and the group is
					// enabled only when it has that option.
					shippingGroups.clear();
					JSONArray shippingArray = orderInfo.getJSONArray("shipping");
					for(int i=0;i<shippingArray.length();i++) {
						JSONObject shipping = shippingArray.getJSONObject(i);
						ArrayList<ShippingRateInfo> options = new ArrayList<ShippingRateInfo>();

						String code = shipping.getString("shipping_id");
						String title = shipping.getString("shipping");
						String imageUrl = shipping.getString("group_key");
						String description = shipping.getString("delivery_time");
						double price = shipping.getDouble("rate");
						if(shipping.has("store_data")) {
							JSONObject storeData = shipping.getJSONObject("store_data");
							String storeLocationId = storeData.getString("store_location_id");
							String locationName = storeData.getString("name");
							String city = storeData.getString("city");
							String pickupAddress = storeData.getString("pickup_address");
							String pickupPhone = storeData.getString("pickup_phone");
							String pickupTime = storeData.getString("pickup_time");
							String storeDescription = storeData.getString("description");
							String deliveryTime = storeData.getString("delivery_time");
							double latitude = storeData.getDouble("latitude");
							double longitude = storeData.getDouble("longitude");

							ShippingRateInfo productInfo4 = new ShippingRateInfo();
							productInfo4.setPhone(storeLocationId);
							productInfo4.setNote(locationName);
							productInfo4.setAddress(city);
							productInfo4.setImage(pickupAddress);
							productInfo4.setUrl(pickupPhone);
							productInfo4.setLabel(pickupTime);
							productInfo4.setDescription(storeDescription);
							productInfo4.setType(deliveryTime);
							productInfo4.setPrice(latitude);
							productInfo4.setRating(longitude);
							productInfo4.setActive(false);

							options.add(productInfo4);
						}

						boolean enabled = options.size()>0;

						ProductItem3 productItem3 = new ProductItem3();
						productItem3.setCode(code);
						productItem3.setLabel(title);
						productItem3.setImageUrl(imageUrl);
						productItem3.setDescription(description);
						productItem3.setPrice(price);
						productItem3.setSelected(true);
						productItem3.setEnabled(enabled);
						productItem3.setOptions(options);
						shippingGroups.add(productItem3);
					}

					// The barcode text is the prefix followed by orderId. For example, prefix
					// "ORD" and order id 42 give "ORD42".
					JSONObject settings = jsonObject.getJSONObject("settings");
					if(settings.has("barcode")) {
						JSONObject barcode = settings.getJSONObject("barcode");
						JSONObject general = barcode.getJSONObject("general");
						String prefix = general.getString("prefix");
						int height = general.getInt("height");
						int width = general.getInt("width");
						barcodeText = prefix + orderId;
						barcodeHeight = dpToPx(height);
						barcodeWidth = dpToPx(width);
					}

					// Having any thread_id makes openComm go to the existing thread instead of the
					// send screen.
					if(jsonObject.has("discussion")) {
						JSONObject discussion = jsonObject.getJSONObject("discussion");
						if(discussion.has("thread_id")) {
							hasDiscussionThread = true;
						}
					}
					// When addons is present, its discussion object and order_initiate key are
					// required.
					if(jsonObject.has("addons")) {
						JSONObject addons = jsonObject.getJSONObject("addons");
						JSONObject discussion = addons.getJSONObject("discussion");
						String orderInitiate = discussion.getString("order_initiate");
						if(orderInitiate.equals("Y")) {
							commAvailable = true;
						}
					}

					// Only a JSON array is read; a shipments value of any other type leaves the
					// list empty.
					shipments = new ArrayList<ShipmentInfo>();
					if (jsonObject.has("shipments")) {
						if(jsonObject.get("shipments") instanceof JSONArray) {
							JSONArray shipmentArray = jsonObject.getJSONArray("shipments");
							for (int j = 0; j < shipmentArray.length(); j++) {
								JSONObject shipment = shipmentArray.getJSONObject(j);
								long timestamp = 0;
								String shipmentId = shipment.getString("shipment_id");
								String shipping = shipment.getString("shipping");
								if(shipment.has("shipment_timestamp")) {
									timestamp = shipment.getLong("shipment_timestamp");
								}

								String tracking = "";
								if(shipment.has("tracking_number")) {
									tracking = shipment.getString("tracking_number");
									tracking = trimNull(tracking);
								}
								String carrierName = "";
								String trackingUrl = "";
								if(shipment.has("carrier_info")) {
									JSONObject carrierInfo = shipment.getJSONObject("carrier_info");
									carrierName = carrierInfo.getString("name");
									trackingUrl = carrierInfo.getString("tracking_url");
									carrierName = trimNull(carrierName);
									trackingUrl = trimNull(trackingUrl);
								}
								String status = "";
								String statusName = "";
								if(shipment.has("status")) {
									status = shipment.getString("status");
									statusName = shipment.getString("status_name");
								}

								ShipmentInfo shipmentInfo = new ShipmentInfo();
								shipmentInfo.setShipmentId(shipmentId);
								shipmentInfo.setShipping(shipping);
								shipmentInfo.setTracking(tracking);
								shipmentInfo.setTimestamp(timestamp);
								shipmentInfo.setCarrierName(carrierName);
								shipmentInfo.setTrackingUrl(trackingUrl);
								shipmentInfo.setStatus(status);
								shipmentInfo.setStatusName(statusName);

								shipments.add(shipmentInfo);
							}
						}
					}

				} catch (JSONException e) {
					Log.e("error", "cannot fetch data 0" + e);
					hasError = true;
					message = e.getMessage() + " \n " + content;
				}

			} catch (IOException ex) {
				Log.e("error", "cannot fetch data 1" + ex);
				hasError = true;
				message = ex.getMessage();
			}
			return null;
		}

		/**
		 * The progress dialog blocks input until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			pDialog = createProgressDialog(context);
			pDialog.show();
		}

		/**
		 * Runs on the UI thread after doInBackground. Because action is never set inside this
		 * task, a successful load goes to populateOrder.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			pDialog.dismiss();
			if (hasError) {
				showError(message);
			} else {
				if (action.equals("login")) {
					checkAgent();
				} else {
					populateOrder();
				}
			}
		}
	}

	/**
	 * Trims the text and maps the literal "null" to an empty string. For example, " null " becomes
	 * "" and " abc " becomes "abc".
	 */
	public String trimNull(String content1) {
		content1 = content1.trim();
		if(content1.equals("null")) {
			content1 = "";
		}
		return content1;
	}

	/**
	 * Binds one row per OrderItem using the activity's formatPrice, with the image loaded by
	 * Picasso from the category field.
	 */
	public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
		Context context;
		ArrayList<OrderItem> items;
		EC_OrderDetails outer = EC_OrderDetails.this;

		public ItemAdapter(Context context, ArrayList<OrderItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_order_item, viewGroup, false);
			ItemViewHolder viewHolder = new ItemViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ItemViewHolder viewHolder, int position) {
			final OrderItem row = items.get(position);

			viewHolder.itemName.setText(row.getName());
			viewHolder.finalPrice.setText(formatPrice(row.getPrice()));

			String categoryImage = row.getCategory();
			String options = "";
			if (categoryImage.equals("")) {
				viewHolder.itemImage.setImageResource(R.drawable.img_placeholder);
			} else {
				RequestCreator categoryBannerRequest = Picasso.with(context).load(row.getCategory());
				categoryBannerRequest.fit();
				categoryBannerRequest.centerCrop();
				categoryBannerRequest.placeholder(R.drawable.img_placeholder);
				categoryBannerRequest.error(R.drawable.progress_animation);
				categoryBannerRequest.into(viewHolder.itemImage, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {

					}
				});
			}
			if(row.getItems().size()>0) {
				viewHolder.optionsText.setVisibility(View.VISIBLE);
				for(int i=0;i<row.getItems().size();i++) {
					CartItemData cartItemData = row.getItems().get(i);
					if(cartItemData.getPhone().equals("S") || cartItemData.getPhone().equals("R") || cartItemData.getPhone().equals("C")) {
						for(int j=0;j<cartItemData.getItems().size();j++) {
							CartOption cartOption = cartItemData.getItems().get(j);
							options += " " + cartOption.getCode() + ", ";
						}
					}
					if(cartItemData.getPhone().equals("I") || cartItemData.getPhone().equals("T")) {
						options += " " + cartItemData.getCode() + ", ";
					}
				}
				options = options.trim();
				options = options.substring(0,options.length()-1);
				viewHolder.optionsText.setText(options);
			} else {
				viewHolder.optionsText.setVisibility(View.GONE);
			}

			// The quantity is cached in the holder on first bind. Since getItemViewType returns
			// the position, a holder is reused only for the same position, so the cached value
			// matches its row.
			if(viewHolder.quantity==0) {
				viewHolder.quantity = row.getQuantity();
			}
			viewHolder.quantityText.setText("x" + viewHolder.quantity);

			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// A distinct view type per position keeps the RecyclerView from sharing holders
			// between rows.
			return position;
		}

		public class ItemViewHolder extends RecyclerView.ViewHolder {
			LinearLayout itemLayout;
			ImageView itemImage;
			TextView itemName, quantityText, finalPrice, optionsText;

			/**
			 * Zero means not yet bound; onBindViewHolder fills it from the row once.
			 */
			int quantity;

			public ItemViewHolder(View view) {
				super(view);
				itemLayout = view.findViewById(R.id.item_layout);
				itemImage = view.findViewById(R.id.img_item);
				itemName = view.findViewById(R.id.txtItem);
				finalPrice = view.findViewById(R.id.txtFinalPrice);
				quantityText = view.findViewById(R.id.txtQuantity);
				optionsText = view.findViewById(R.id.txtOptions);

				finalPrice.setTextColor(getResources().getColor(R.color.other_colour5));
			}
		}
	}

	/**
	 * Binds shipments with per-position view types, like the other adapters. A row click opens the
	 * shipment's tracking URL through openUrl.
	 */
	public class ShipmentAdapter extends RecyclerView.Adapter<ShipmentAdapter.ShipmentViewHolder> {
		int selectedPosition = -1;
		Context context;
		ArrayList<ShipmentInfo> shipments;

		public ShipmentAdapter(Context context, ArrayList<ShipmentInfo> shipments) {
			this.context = context;
			this.shipments = shipments;
		}

		/**
		 * The text is "carrier : number", or just the carrier name when there is no tracking
		 * number. The update button is made visible only when a tracking URL exists.
		 */
		@Override
		public void onBindViewHolder(ShipmentViewHolder viewHolder, final int position) {
			final ShipmentInfo shipment = shipments.get(position);

			String tracking = shipment.getCarrierName() + " : " + shipment.getTracking();
			if (shipment.getTracking().equals("")) {
				tracking = shipment.getCarrierName();
			}
			viewHolder.trackingText.setText(tracking);

			if (shipment.getTimestamp() > 0) {
				Date dateObject = new Date((shipment.getTimestamp() * 1000));

				SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
				String dateFormatted = formatter.format(dateObject);
				viewHolder.timestampText.setText(dateFormatted);
			}

			if (!shipment.getTrackingUrl().isEmpty()) {
				viewHolder.updateButton.setVisibility(View.VISIBLE);
			}
			viewHolder.updateText.setText(shipment.getStatusName());
			viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openUrl(shipment.getTrackingUrl());
				}
			});
		}

		public void openUrl(String url) {

			if (url.startsWith("www")) {

				Intent intent = new Intent(context, Webview_General.class);
				Bundle bd = new Bundle();
				bd.putString("URL", "http://" + url);
				intent.putExtras(bd);
				startActivity(intent);

			} else {
				Intent intent = new Intent(context, Webview_General.class);
				Bundle bd = new Bundle();
				bd.putString("URL", url);
				intent.putExtras(bd);
				startActivity(intent);
			}
		}

		@Override
		public int getItemCount() {
			return shipments.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public ShipmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_order_shipment, viewGroup, false);
			ShipmentViewHolder viewHolder = new ShipmentViewHolder(view);
			return viewHolder;
		}

		/**
		 * The labels, colours and the rounded outlined update button are set once per holder,
		 * using the activity's localized resources and theme colours.
		 */
		public class ShipmentViewHolder extends RecyclerView.ViewHolder {
			TextView deliveryTitle, trackingText, timestampText, updateText;
			LinearLayout itemLayout, updateButton;

			public ShipmentViewHolder(View view) {
				super(view);
				deliveryTitle = view.findViewById(R.id.txtDeliveryTitle);
				trackingText = view.findViewById(R.id.txtTracking);
				timestampText = view.findViewById(R.id.txtTimestamp);
				updateText = view.findViewById(R.id.txtbtnUpdate);
				itemLayout = view.findViewById(R.id.item_layout);
				updateButton = view.findViewById(R.id.btnUpdate);

				deliveryTitle.setText(resources.getString(R.string.delivery_info));
				timestampText.setTextColor(Color.parseColor(quinaryColor));
				updateText.setText(resources.getString(R.string.update));

				GradientDrawable gradientDrawable = new GradientDrawable();
				gradientDrawable.setShape(GradientDrawable.RECTANGLE);
				gradientDrawable.setCornerRadius(15);
				gradientDrawable.setColor(getResources().getColor(R.color.white));
				gradientDrawable.setStroke(2, Color.parseColor(secondaryColor));

				updateButton.setBackgroundDrawable(gradientDrawable);
				updateText.setTextColor(Color.parseColor(secondaryColor));
			}
		}
	}

	/**
	 * Plain holder for one parsed shipment, with setters for every field and getters only for what
	 * ShipmentAdapter displays.
	 */
	public class ShipmentInfo {
		String shipmentId,shipping,tracking,carrierName,trackingUrl,status,statusName;
		long timestamp;

		public void setShipmentId(String shipmentId) {
			this.shipmentId = shipmentId;
		}

		public void setShipping(String shipping) {
			this.shipping = shipping;
		}

		public void setTracking(String tracking) {
			this.tracking = tracking;
		}

		public void setCarrierName(String carrierName) {
			this.carrierName = carrierName;
		}

		public void setTrackingUrl(String trackingUrl) {
			this.trackingUrl = trackingUrl;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public String getTracking() {
			return tracking;
		}

		public String getCarrierName() {
			return carrierName;
		}

		public String getTrackingUrl() {
			return trackingUrl;
		}

		public String getStatusName() {
			return statusName;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}

	/**
	 * Encodes the vendor URL into a QR bitmap off the UI thread and shows the QR button when done.
	 */
	public class QrLoadTask extends AsyncTask<String, String, String> {
		String urlText;

		public QrLoadTask(String urlText) {
			this.urlText = urlText;
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				qrBitmap = makeQrBitmap(urlText);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The button is shown even if encoding failed; the dialog then opens without an image.
		 */
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);

			qrLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds each tax's amount and a title built from its description and rate.
	 */
	public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxViewHolder> {
		int selectedPosition = -1;
		Context context;
		ArrayList<CartItem3> taxes;

		public TaxAdapter(Context context, ArrayList<CartItem3> taxes) {
			this.context = context;
			this.taxes = taxes;
		}

		/**
		 * A rate type "F" shows the rate as a price; any other type shows it as a whole
		 * percentage, rounded half-even by DecimalFormat, so 8.0 gives "8%" and 6.5 gives "6%".
		 * Included taxes add the localized "included" word inside the brackets.
		 */
		@Override
		public void onBindViewHolder(TaxViewHolder viewHolder, final int position) {
			final CartItem3 tax = taxes.get(position);

			viewHolder.taxValue.setText(formatPrice(tax.getWeight()));

			String category = tax.getCategory();
			String price;
			if(tax.getTitle().equals("F")) {
				price = formatPrice(tax.getPrice());
			} else {
				price = new DecimalFormat("#").format(tax.getPrice()) + "%";
			}
			if(tax.isActive()) {
				category += " (" + price + " " + resources.getString(R.string.included) + ")";
			} else {
				category += " (" + price + ")";
			}

			viewHolder.taxTitle.setText(category);
		}

		@Override
		public int getItemCount() {
			return taxes.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public TaxViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.ec_cv_checkout_tax, viewGroup, false);
			TaxViewHolder viewHolder = new TaxViewHolder(view);
			return viewHolder;
		}

		public class TaxViewHolder extends RecyclerView.ViewHolder {
			TextView taxTitle, taxValue;

			public TaxViewHolder(View view) {
				super(view);
				taxTitle = view.findViewById(R.id.txtTotalTaxTitle);
				taxValue = view.findViewById(R.id.txtTotalTax);
			}
		}
	}

	/**
	 * When visible is true, the proceed button is shown as contact seller for N, F and O, as rate
	 * for C, and hidden otherwise. When action is true, the matching screen is opened for the same
	 * statuses.
	 */
	public void updateActionButtons(boolean action, boolean visible) {
		if (visible == true) {
			if (orderStatus.equals("N") || orderStatus.equals("F") || orderStatus.equals("O")) {
				proceedLayout.setVisibility(View.VISIBLE);
				proceedText.setText(resources.getString(R.string.contact_seller));
				proceedIcon.setImageResource(R.drawable.ic_chat);
			} else if (orderStatus.equals("C")) {
				proceedLayout.setVisibility(View.VISIBLE);
				proceedText.setText(resources.getString(R.string.rate));
				proceedIcon.setImageResource(R.drawable.ic_star_line);
			} else {
				proceedLayout.setVisibility(View.GONE);
			}
		}

		if (action == true) {
			if (orderStatus.equals("N") || orderStatus.equals("F") || orderStatus.equals("O")) {
				openComm();
			} else if (orderStatus.equals("C")) {
				openReview();
			}
		}
	}
}
