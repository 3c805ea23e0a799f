/*
 * Lists a company's packages in a two-column grid or a single-column list. They are fetched page
 * by page over HTTP POST from the request URL in the launching intent, and the user can filter
 * them by exact name or pick a category. onCreate reads intent extras, theme colours and the
 * language from SharedPreferences, then refreshViews resets state and starts ProductPageTask for
 * page 1 and CategoryTask for the category list. ProductPageTask replaces the shared products and
 * placeNames lists and may chain one NextPageTask, which appends; both go through refreshProducts
 * and share the pageNumber, lastQuery and hasMorePages fields. ProductAdapter draws products,
 * padding the grid with an "Empty Item" placeholder, while PackageAdapter lists categories in a
 * bottom dialog.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Membership_Package_List_More extends AppCompatActivity  {
	Context activity;
	Resources resources;
	/**
	 * Context with the chosen language applied; resources is taken from it and supplies the
	 * translated strings, so both must be set before refreshViews or any view holder reads a
	 * string.
	 */
	Context localizedContext;
	String language;

	String companyId,companyName,logoUrl,openCartUrl,requestUrl;
	String categoryName;

	DrawerLayout drawerLayout;
	ArrayList<KeyValue> drawerItems = new ArrayList<KeyValue>();
	RecyclerView drawerRecycler,additionalDrawerRecycler;

	GridLayoutManager gridLayoutManager;
	LinearLayoutManager linearLayoutManager;
	private EndlessScrollListener scrollListener;
	TextView dateView,themeView;
	/**
	 * True for the two-column grid. refreshViews forces it back to true, and refreshProducts and
	 * updateRecycler read it to choose placeholder padding and the layout manager.
	 */
	boolean gridMode = true;

	ImageView clearSearchButton;

	RecyclerView travelRecycler;
	FloatingActionButton changeViewFab;
	Date today;
	Date startDate,endDate;
	Dialog themeDialog;

	ArrayAdapter<String> placeAdapter;
	AutoCompleteTextView placesInput;
	/**
	 * Product names feeding the search autocomplete; each task rebuilds it through a HashSet after
	 * a page, so duplicates are dropped and the order is not kept.
	 */
	ArrayList<String> placeNames = new ArrayList<String>();
	ProductAdapter productAdapter;
	/**
	 * Shared list shown by ProductAdapter, changed only in the tasks' onPostExecute and in
	 * refreshProducts; in grid mode it may end with one placeholder whose code is "Empty Item".
	 */
	ArrayList<CartItem2> products = new ArrayList<CartItem2>();
	/**
	 * Categories filled by CategoryTask and shown by showThemeDialog; cleared and refilled on each
	 * response that has a result array.
	 */
	ArrayList<PackageItem> packages = new ArrayList<PackageItem>();
	String agent,primaryColor,secondaryColor,tertiaryColor,buttonColor,titleColor,logoColor,dashboardColor,navTopColor,toolbarColor,iconColor;
	int transparency;
	/**
	 * Page requested next, appended as &page=N. refreshViews resets it to 1, which also makes
	 * ProductPageTask replace the lists instead of appending to them.
	 */
	int pageNumber = 1;
	/**
	 * Set by each task's constructor, so it holds the filter of the most recently created task.
	 */
	String lastQuery = "";
	/**
	 * Updated after every page: true when the page held more than one entry, false otherwise.
	 */
	boolean hasMorePages = true;

	LoginPage loginPage;
	String loginStatus;
	RelativeLayout topPanel;

	/**
	 * Binds products to cards; the grid or list card layout is chosen from the adapter's own
	 * gridMode field, not from the activity's field.
	 */
	public class ProductAdapter extends RecyclerView.Adapter<Membership_Package_List_More.ProductAdapter.ProductViewHolder> {

		Context context;
		Membership_Package_List_More owner = Membership_Package_List_More.this;
		ArrayList<CartItem2> products;
		Boolean gridMode;

		public ProductAdapter(Context context, ArrayList<CartItem2> products, boolean gridMode) {
			this.context = context;
			this.products = products;
			this.gridMode = gridMode;
		}
		@Override
		public int getItemViewType(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View itemView;
			// Grid and list use different card layouts; ProductViewHolder then sizes the image for
			// the same mode.
			if(gridMode)
				itemView = LayoutInflater.from(context).inflate(R.layout.cardview_package_grid, viewGroup, false);
			else
				itemView = LayoutInflater.from(context).inflate(R.layout.cardview_package_list, viewGroup, false);

			return new ProductViewHolder(itemView);
		}
		@Override
		public void onBindViewHolder(ProductViewHolder viewHolder, final int position) {
			final CartItem2 product = products.get(position);
			// Stops a countdown left running from an earlier bind before this item may start a new
			// one.
			if (viewHolder.countdown != null)
				viewHolder.countdown.cancel();
			// The placeholder added by refreshProducts carries only a code; it shows the company
			// logo on a grey card with the booking button, rating, gradient and countdown hidden.
			if (product.getCode().equals("Empty Item")) {
				viewHolder.cardView.setCardBackgroundColor(getResources().getColor(R.color.grey_carara));

				com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(logoUrl);
				requestCreator.fit();
				requestCreator.centerCrop();
				requestCreator.placeholder(R.drawable.img_placeholder);
				requestCreator.error(R.drawable.progress_animation);
				requestCreator.into(viewHolder.imageView);
				viewHolder.bookNowLayout.setVisibility(View.GONE);
				viewHolder.ratingBar.setVisibility(View.GONE);
				viewHolder.gradientLayout.setVisibility(View.GONE);
				viewHolder.countdownLayout.setVisibility(View.GONE);
				SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
				int width1 = sp.getInt("Width",700); // screen width

				// Width comes from the ScreenResolution preference, 700 when absent, but the
				// half-width value is replaced and the placeholder image ends up at 200 by 200
				// pixels.
				ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
				params.width = width1/2;
				params.width = 200;
				params.height = 200;
				viewHolder.imageView.setAdjustViewBounds(true);
				
			} else if (!product.getCode().equals("Empty Item")) {
				
				// The email slot carries booking_engine_status from the response: "0" hides the
				// book-now button and "1" shows it; any other value leaves its visibility as it
				// was.
				if(product.getEmail().equals("0"))
				{
					viewHolder.bookNowLayout.setVisibility(View.GONE);
				}
				else if(product.getEmail().equals("1"))
				{
					viewHolder.bookNowLayout.setVisibility(View.VISIBLE);
				}
				
				// The type slot carries the image URL taken from the "l" entry of
				// featured_img_url.
				com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(context).load(product.getType());
				requestCreator.fit();
				requestCreator.centerInside();
				requestCreator.placeholder(R.drawable.img_placeholder);
				requestCreator.error(R.drawable.progress_animation);
				requestCreator.into(viewHolder.imageView);
				viewHolder.nameView.setText(product.getCode());

				// Price always uses two decimals and a dot, e.g. 12.5 with "USD" becomes "12.50
				// USD".
				viewHolder.priceView.setText(String.format(Locale.US,"%.2f",product.getPrice()) + " " + product.getCurrency());

				// selected marks an item whose special_offer had a price; unit holds its date_from
				// and description its date_to, both parsed as yyyy-MM-dd.
				if (product.isSelected()) {
					long daysBetween = 1;
					// daysBetween returns milliseconds from now to midnight of date_from; a
					// negative value means the offer has begun. An unparseable date yields 0,
					// which counts as not started.
					daysBetween = daysBetween("",product.getUnit());

					if(daysBetween < 0)
					{
						//discount period has started
						daysBetween = daysBetween("",product.getDescription());
						// Positive while midnight of date_to is still ahead, e.g. date_to three
						// days away gives 259,200,000 ms minus the time elapsed today; that value
						// goes to the countdown.
						if(daysBetween > 0)
						{
							//discount has not ended yet
							viewHolder.discountPriceView.setText(String.format(Locale.US,"%.2f",product.getRate()) + " " + product.getCurrency());
							// Strikes through the regular price while the special rate, kept in
							// the rate slot, is shown beside it.
							viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							viewHolder.countdownLayout.setVisibility(View.VISIBLE);
							viewHolder.startCountdown(daysBetween);
						}
						else if(daysBetween <= 0)
						{
							viewHolder.discountPriceView.setText("");
							// The strike-through flag is cleared explicitly, because a holder
							// bound earlier for this position may still carry it.
							viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
							viewHolder.countdownLayout.setVisibility(View.GONE);

						}

					}
					else
					{
						viewHolder.discountPriceView.setText("");
						viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
						viewHolder.countdownLayout.setVisibility(View.GONE);
					}
				}
				else if(!product.isSelected())
				{
					viewHolder.discountPriceView.setText("");
					viewHolder.priceView.setPaintFlags(viewHolder.priceView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
					viewHolder.countdownLayout.setVisibility(View.GONE);
				}

				// All three price and name texts are white regardless of the theme colours.
				viewHolder.discountPriceView.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.nameView.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.priceView.setTextColor(Color.parseColor("#ffffff"));
			}
			// Both listeners receive the bound item, including a placeholder, whose book-now
			// button is hidden.
			viewHolder.mainLayout.setOnClickListener(new PackageClickListener(this, product));
			viewHolder.bookNowLayout.setOnClickListener(new PackageSelectListener(this, product));

		}


		@Override
		public int getItemCount() {
			return products.size();
		}

		/**
		 * Looks up the card's views once and sizes the image for the adapter's mode when the
		 * holder is created, not on each bind.
		 */
		public class ProductViewHolder extends RecyclerView.ViewHolder {

			CountDownTimer countdown;
			CardView cardView;
			RelativeLayout mainLayout,bookNowLayout,gradientLayout;
			ImageView imageView;
			TextView nameView,typeView,adsView,bookNowText,priceView,discountPriceView,daysView,hoursView;
			LinearLayout countdownLayout;
			MaterialRatingBar ratingBar;

			public ProductViewHolder(View view) {
				super(view);
				cardView = view.findViewById(R.id.cardview);
				gradientLayout = view.findViewById(R.id.gradient_layout);
				mainLayout = view.findViewById(R.id.main_layout);
				imageView = view.findViewById(R.id.img_item);
				typeView = view.findViewById(R.id.txtType);
				nameView = view.findViewById(R.id.txtName);
				priceView = view.findViewById(R.id.txtPrice);
				discountPriceView = view.findViewById(R.id.txtDiscountPrice);
				ratingBar = view.findViewById(R.id.ratingBar);
				bookNowLayout = view.findViewById(R.id.btnBookNow);
				daysView = view.findViewById(R.id.txtDays);
				hoursView = view.findViewById(R.id.txtHours);
				countdownLayout = view.findViewById(R.id.countdown_layout);
				adsView = view.findViewById(R.id.txtAds);
				bookNowText = view.findViewById(R.id.txtBookNow);

				// The ads label is always hidden and the book-now text comes from the localized
				// resources.
				adsView.setVisibility(View.GONE);
				bookNowText.setText(resources.getString(R.string.hotel_book_now));

				// Grid cells use half the stored screen width at 1.2 times that height, e.g. 700
				// px gives 350 by 420; list rows take the full width at 0.6, e.g. 700 by 420.
				if(gridMode)
				{
					SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
					int width = sp.getInt("Width",700); // screen width

					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.width = width/2;
					params.height = (int)(1.2*params.width);

					imageView.setAdjustViewBounds(true);
					imageView.setLayoutParams(params);
				}
				else
				{
					SharedPreferences sp = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
					int width = sp.getInt("Width",700); // screen width

					ViewGroup.LayoutParams params = imageView.getLayoutParams();
					params.width = width;
					params.height = (int)(0.6*params.width);

					imageView.setAdjustViewBounds(true);
					imageView.setLayoutParams(params);
				}

				ratingBar.setVisibility(View.GONE);

				// Rounded white outline for the book-now button: 10 px corners, a 2 px stroke and
				// no fill.
				GradientDrawable shape =  new GradientDrawable();
				shape.setShape(GradientDrawable.RECTANGLE);
				shape.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
				shape.setStroke(2, Color.parseColor("#ffffff"));
				bookNowLayout.setBackgroundDrawable(shape);
			}

			/**
			 * Starts a PackageCountdownTimer2 built from this holder, the millisecond span from
			 * daysBetween and 500, and keeps it in countdown so the next bind can cancel it.
			 */
			private void startCountdown(long daysBetween) {
				countdown = new PackageCountdownTimer2(this,daysBetween,500).start();
			}
		}
	}

	/**
	 * Builds a new rounded background on each call, filled with the secondary colour and with a 3
	 * px white stroke, so dateView and themeView never share one drawable instance.
	 */
	public GradientDrawable buildButtonBackground()
	{
		GradientDrawable bShape =  new GradientDrawable();
		bShape.setShape(GradientDrawable.RECTANGLE);
		bShape.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
		bShape.setStroke(3, getResources().getColor(R.color.white));
		bShape.setColor(Color.parseColor(secondaryColor));
		return bShape;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_package_list);


		activity = this;
		// The intent must carry request_url, since contains is called on it; the other extras may
		// be absent and stay null, and category_name falls back to an empty string.
		Bundle extras = getIntent().getExtras();
		companyId = extras.getString("company_id");
		companyName = extras.getString("company_name");
		logoUrl = extras.getString("logo_url");
		openCartUrl = extras.getString("open_cart_url");
		requestUrl = extras.getString("request_url");
		categoryName = extras.getString("category_name","");
		// The tasks add &page=N themselves, so a page=1 already in the URL is removed to avoid two
		// page parameters.
		if(requestUrl.contains("&page=1"))
			requestUrl = requestUrl.replace("&page=1","");

		loginPage = new LoginPage();
		loginStatus = loginPage.getLoginValue(activity,"status");
		Log.d("status",loginStatus);

		SharedPreferences LoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
		agent = LoginItemUser.getString("agent", "null");


		// Colours are stored as strings and parsed with Color.parseColor, which throws on the
		// "null" default, so the theme must be saved before this screen opens.
		SharedPreferences AppColorTheme = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
		primaryColor = AppColorTheme.getString("primary", "null");
		secondaryColor = AppColorTheme.getString("secondary", "null");
		tertiaryColor = AppColorTheme.getString("tertiary", "null");
		buttonColor = AppColorTheme.getString("button", "null");
		titleColor = AppColorTheme.getString("title", "null");
		dashboardColor = AppColorTheme.getString("dashboard", "null");
		navTopColor = AppColorTheme.getString("nav_top", "null");
		logoColor = AppColorTheme.getString("logo", "null");
		iconColor = AppColorTheme.getString("icon", "null");
		toolbarColor = AppColorTheme.getString("toolbar", "null");
		transparency = AppColorTheme.getInt("transparent",00);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor(navTopColor));


		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		drawerLayout = findViewById(R.id.drawer_layout);
		// The toggle is tied to the toolbar but its indicator is disabled; the drawer is toggled
		// from the menuRight item instead.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
		actionBarDrawerToggle.setDrawerIndicatorEnabled(false);

		//drawer recycler
		drawerRecycler = findViewById(R.id.rv_drawer);
		additionalDrawerRecycler = findViewById(R.id.rv_additional_drawer);

		SharedPreferences chosenLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
		language = chosenLanguage.getString("language", "en");

		if(!LocaleHelper.getLanguage(activity).equalsIgnoreCase(language)){
		}
		// Localized resources must exist before refreshViews, which reads strings from them.
		localizedContext = LocaleHelper.updateLocale(activity, language);
		resources = localizedContext.getResources();

		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens for the search
		// field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		clearSearchButton = findViewById(R.id.btnClearSearch);
		placesInput = findViewById(R.id.autocomplete_places);
		topPanel = findViewById(R.id.topPanel);
		dateView = findViewById(R.id.txtDate_Stay);
		themeView = findViewById(R.id.txtTheme_Stay);
		travelRecycler = findViewById(R.id.travel_rv);
		changeViewFab = findViewById(R.id.fab_changeView);

		// refreshViews creates productAdapter and starts the first loads; updateRecycler then
		// attaches that adapter, so this order must stay.
		refreshViews();
		updateRecycler();

		// Click handling lives in separate listener classes, each given this activity.
		changeViewFab.setOnClickListener(new ViewToggleClickListener(this));

		dateView.setOnClickListener(new PackageListMoreClickListener(this));

		themeView.setOnClickListener(new PackageMoreListener(this));

		placesInput.setOnItemClickListener(new PackageSearchItemClickListener(this));

		clearSearchButton.setOnClickListener(new MembershipResetListener(this));
		
		LinearLayout btnExit = findViewById(R.id.btnExit);
		LinearLayout btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new FinishActivityClickListener(this));
		btnExit.setOnClickListener(new HomeNavigationClickListener2(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menuRight:

				// Toggles the drawer anchored on the right edge.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
				return true;


			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();

		// The language may have changed on another screen, so the localized resources are rebuilt
		// each time the activity resumes.
		SharedPreferences chosenLanguage = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
		language = chosenLanguage.getString("language", "en");
		if(!LocaleHelper.getLanguage(activity).equalsIgnoreCase(language)){
		}
		localizedContext = LocaleHelper.updateLocale(activity, language);
		resources = localizedContext.getResources();

		// The drawer menu is rebuilt on every resume using the login status read once in onCreate.
		new DrawerMenuController().init(activity,drawerRecycler,additionalDrawerRecycler,loginStatus,drawerLayout);

		// Only a status of "1" triggers the agent check.
		if(loginStatus.equals("1"))
		{
			registerAgent();
		}
	}

	/**
	 * Runs AgentChecker only when a stored agent exists, skipping both an empty value and the
	 * "null" default.
	 */
	private void registerAgent() {
		SharedPreferences LoginItemUser = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
		String agent = LoginItemUser.getString("agent", "null");
		if(!agent.equals("")&&!agent.equals("null"))
		{
			AgentChecker agentChecker = new AgentChecker();
			agentChecker.check(activity);
		}
	}

	/**
	 * Resets the screen to its starting state: grid mode, an empty product list, a new adapter,
	 * page 1, and fresh loads of the first product page and of the categories. The new adapter is
	 * attached only by updateRecycler, which the caller or ProductPageTask's onPostExecute must
	 * run.
	 */
	public void refreshViews() {
		dateView.setText(resources.getString(R.string.date));

		((SimpleItemAnimator) travelRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
		topPanel.setBackgroundColor(Color.parseColor(navTopColor));
		gridMode = true;
		changeViewFab.setImageResource(R.drawable.ic_list);
		changeViewFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
		products.clear();
		productAdapter = new ProductAdapter(activity,products,gridMode);
		dateView.setBackgroundDrawable(buildButtonBackground());
		dateView.setTextColor(getResources().getColor(R.color.white));
		themeView.setBackgroundDrawable(buildButtonBackground());
		themeView.setTextColor(getResources().getColor(R.color.white));
		// A chosen range shows as "dd MMM - dd MMM"; showCalendarDialog sets endDate together with
		// startDate when it fills them in.
		if(startDate!=null)
		{
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM", Locale.US);
			String startDateString = sdf1.format(startDate);
			String endDateString = sdf1.format(endDate);
			dateView.setText(startDateString + " - " + endDateString);
		}
		// pageNumber must be 1 before ProductPageTask runs, so its result replaces the lists.
		pageNumber = 1;
		new ProductPageTask(companyId,"").execute();
		themeView.setText(categoryName);
		
		// The adapter wraps the placeNames list itself; suggestions appear after one typed
		// character.
		placeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, placeNames);
		placesInput.setThreshold(1);
		placesInput.setAdapter(placeAdapter);

		placesInput.setTextColor(Color.DKGRAY);
		clearSearchButton.setVisibility(View.GONE);
		// The date button is hidden on this screen even though its text and background are set
		// above.
		dateView.setVisibility(View.GONE);
		
		new CategoryTask(companyId,"").execute();
	}
	
	
	/**
	 * Loads the main categories into packages on a background thread and shows a blocking progress
	 * dialog meanwhile. A non-OK status or a missing result leaves packages unchanged and shows no
	 * error.
	 */
	public class CategoryTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		boolean failed = false;
		String errorMessage = "",companyId="",query="";
		public CategoryTask(String id,String queryInput)
		{
			companyId = id;
			query = queryInput;
		}
		@Override
		protected String doInBackground(String... f_url) {


			// The route and flags go in the query string; the POST body is empty, so
			// Content-Length is 0.
			String urlInput = openCartUrl + "?route=product/getCategory&json=1&group_by=main_category";

			String paramInput = "";
			paramInput = paramInput.replace(" ","%20");
			int postDataLength = paramInput.getBytes(Charset.forName("UTF-8")).length;
			DataOutputStream wr;
			HttpURLConnection httpcon ;

			String mainURL = appendLanguage(urlInput);

			try
			{
				URL url = new URL(mainURL);
				httpcon = (HttpURLConnection)url.openConnection();
				httpcon.setRequestMethod("POST");
				httpcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpcon.setRequestProperty( "charset", "utf-8");
				httpcon.setRequestProperty("Content-Length", Integer.toString(postDataLength));

				httpcon.setDoOutput(true);

				// The body is written before getResponseCode sends the request; an HTTP error
				// status makes getInputStream throw an IOException, which is caught below.
				wr = new DataOutputStream( httpcon.getOutputStream());
				wr.writeBytes(paramInput);
				wr.flush();
				wr.close();
				int responseCode = httpcon.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + mainURL);
				System.out.println("Post parameters : " + paramInput);
				System.out.println("Response Code : " + responseCode);
				BufferedReader in = new BufferedReader(
						new InputStreamReader(httpcon.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				System.out.println("Result : " + response.toString());

				String wee = response.toString();
				try {
					JSONObject jObj = new JSONObject(wee);
					
				// A status other than OK is ignored silently, because failed stays false.
				if (jObj.getString("status").equals("OK")) {
					
					if (jObj.has("result"))
		                {
						JSONArray jArr_item = jObj.getJSONArray("result");
						// If a later item lacks a key, the JSONException leaves packages holding
						// the items parsed so far.
						packages.clear();
						for(int a = 0; a<jArr_item.length();a++)
						{
							JSONObject jObj_item = jArr_item.getJSONObject(a);
							ArrayList<CartItem2> specialOffers = new ArrayList<CartItem2>();
							String title = jObj_item.getString("title");
							String description = jObj_item.getString("description");
							int total = jObj_item.getInt("total");
							// show_more is true only for the exact string "1".
							boolean showMore = jObj_item.getString("show_more").equals("1");
                            String type = jObj_item.getString("type");
                            String itemUrl = jObj_item.getString("request_url");
                            							
							PackageItem cart = new PackageItem();
							cart.setTitle(title);
                            cart.setDescription(description);
                            cart.setTotal(total);
                            cart.setRequestUrl(itemUrl);
							cart.setType(type);
							cart.setShowMore(showMore);
                            

							packages.add(cart);

						}
		                }

					}
				} catch (JSONException e) {

					// Parse errors show the exception message followed by the raw response in the
					// error dialog.
					Log.e("error", "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + response.toString();
					return null;
				}

			}
			catch(IOException exc)
			{
				// Network failures report only the exception message.
				Log.e("error", "cannot fetch data 1" + exc);
				failed = true;
				errorMessage = exc.getMessage();

			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			// Created and shown before the request starts, and dismissed in onPostExecute whether
			// or not the request failed.
			progressDialog = createProgressDialog(activity);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String wee) {
			super.onPostExecute(wee);
			progressDialog.dismiss();

			if(failed)
			{

				showError(errorMessage);
			}
		}
	}

	/**
	 * Keeps grid rows full by removing "Empty Item" placeholders, then appending one in grid mode
	 * when the count is odd. E.g. 5 products become 6 cells; after a next page appends 4 behind
	 * that placeholder, it is removed, 9 remain and a new placeholder makes 10. List mode gets
	 * none. When a placeholder was removed, the recycler is rebuilt and scrolled back to the first
	 * visible item.
	 */
	public void refreshProducts() {
		boolean reset = false;
		for(int a = 0; a< products.size();a++)
		{
			if(products.get(a).getCode().equals("Empty Item"))
			{
				products.remove(a);
				System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
				reset = true;
			}

		}
        if(gridMode)
        {
            // pad an odd-sized grid with a placeholder item
            if (products.size() % 2 != 0 && products.size() != 0)
            {
                CartItem2 cart = new CartItem2();
                cart.setCode("Empty Item");
                products.add(cart);
            }
        }
		else
		{
			for(int a = 0; a< products.size();a++)
			{
				if(products.get(a).getCode().equals("Empty Item"))
				{
					products.remove(a);
					System.out.println(" REMOVEEEEEEEEEEEDDDDDDDDDDDD ");
				}

			}
		}

		// The adapter is notified before any rebuild, so it reflects the edited list.
		productAdapter.notifyDataSetChanged();
		if(reset)
		{
			// The cast holds in both modes, since GridLayoutManager extends LinearLayoutManager;
			// the position is read before updateRecycler replaces the layout manager.
			int firstVisible = ((LinearLayoutManager) travelRecycler.getLayoutManager()).findFirstVisibleItemPosition();
			updateRecycler();
			if(firstVisible > 0)
				travelRecycler.scrollToPosition(firstVisible);
		}
	}

	/**
	 * Fetches the page given by pageNumber, normally 1, and keeps items whose name equals the
	 * query, or all items when the query is empty. Results are gathered in task-local lists on the
	 * background thread and merged into the activity's lists only in onPostExecute.
	 */
	public class ProductPageTask extends AsyncTask<String, String, String> {

		ProgressDialog progressDialog;
		boolean failed = false;
		String errorMessage = "",companyId="",query="";
		boolean hasMultiple = false;
		int added = 0;
		ArrayList<CartItem2> newProducts = new ArrayList<CartItem2>();
		ArrayList<String> newNames = new ArrayList<String>();
		boolean clearLists = false;
		public ProductPageTask(String id,String queryInput)
		{
			companyId = id;
			query = queryInput;
			// The outer lastQuery changes at construction, before the request runs.
			lastQuery = queryInput;
		}
		@Override
		protected String doInBackground(String... f_url) {


			// pageNumber is read when the background work starts, not when the task is created.
			String urlInput = requestUrl + "&page=" + pageNumber;

			String paramInput = "";
			paramInput = paramInput.replace(" ","%20");
			int postDataLength = paramInput.getBytes(Charset.forName("UTF-8")).length;
			DataOutputStream wr;
			HttpURLConnection httpcon ;

			String mainURL = appendLanguage(urlInput);

			try
			{
				URL url = new URL(mainURL);
				httpcon = (HttpURLConnection)url.openConnection();
				httpcon.setRequestMethod("POST");
				httpcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpcon.setRequestProperty( "charset", "utf-8");
				httpcon.setRequestProperty("Content-Length", Integer.toString(postDataLength));

				httpcon.setDoOutput(true);

				wr = new DataOutputStream( httpcon.getOutputStream());
				wr.writeBytes(paramInput);
				wr.flush();
				wr.close();
				int responseCode = httpcon.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + mainURL);
				System.out.println("Post parameters : " + paramInput);
				System.out.println("Response Code : " + responseCode);
				BufferedReader in = new BufferedReader(
						new InputStreamReader(httpcon.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				System.out.println("Result : " + response.toString());

				String wee = response.toString();
				try {
					JSONObject jObj = new JSONObject(wee);
                    
				if (jObj.getString("status").equals("OK")) {
					
					if (jObj.has("result"))
		                {
						JSONObject jObj_result = jObj.getJSONObject("result");
						// Page 1 replaces the existing lists instead of appending to them.
						if(pageNumber==1)
							{
							clearLists = true;
							}


							JSONArray jArr_item = jObj_result.getJSONArray("list");
							// Entries are counted before the name filter; more than one suggests
							// further pages.
							if(jArr_item.length()>1)
								hasMultiple = true;
						for(int a = 0; a<jArr_item.length();a++)
						{
							JSONObject jObj_item = jArr_item.getJSONObject(a);
							String code = jObj_item.getString("product_id");
							String name = jObj_item.getString("name");
							double price_min = jObj_item.getDouble("price");
							String currencyType = jObj_item.getString("currency");
                            
                            // A missing featured_img_url object or "l" entry throws JSONException
                            // and fails the whole page.
                            JSONObject jObj_dimension = jObj_item.getJSONObject("featured_img_url");
							String type = jObj_dimension.getString("l");
							double price_max = 0;
							String dateFrom = "";
							String dateTo = "";
							boolean hasSpecial = false;

							if(jObj_item.has("special_offer"))
							{
								// getString returns the value's text, and only text longer than 10
								// characters is parsed as an object, so short values such as an
								// empty array are skipped. A longer value that is not an object
								// throws and fails the page.
								if(jObj_item.getString("special_offer").length() > 10)
								{
									JSONObject jObj_special = jObj_item.getJSONObject("special_offer");
									// An offer without a price leaves hasSpecial false, the rate 0
									// and both dates empty.
									if(jObj_special.has("price"))
									{
										hasSpecial = true;
										price_max = jObj_special.getDouble("price");
										dateFrom = jObj_special.getString("date_from");
										dateTo = jObj_special.getString("date_to");
									}

								}
							}


							JSONObject jObj_book = jObj_item.getJSONObject("booking_engine");
							String isEnabled = jObj_book.getString("booking_engine_status");
                            String bookingEngineType = jObj_item.getString("booking_engine");
                            String webUrl = jObj_book.getString("booking_engine_url");
                            boolean isActive = jObj_book.getString("is_date_specific").equals("1");
                            String checkAvailability = jObj_book.getString("check_specific_date_url");

							// Exact, case-sensitive match: a query of "spa" does not keep an item
							// named "Spa".
							if(query.equals("")||query.equals(name))
							{
								// CartItem2's setters serve as slots: name holds product_id, code
								// the display name, type the image URL, rate the special price,
								// unit and description the offer dates, selected the offer flag,
								// active is_date_specific, phone booking_engine_url, label
								// booking_engine, image check_specific_date_url and email
								// booking_engine_status.
								CartItem2 cart = new CartItem2();
								cart.setName(code);
								cart.setCode(name);
								cart.setPrice(price_min);
								cart.setCurrency(currencyType);
								cart.setType(type);
								cart.setRate(price_max);
								cart.setUnit(dateFrom);
								cart.setDescription(dateTo);
								cart.setSelected(hasSpecial);
								cart.setActive(isActive);
                                cart.setPhone(webUrl);
                                cart.setLabel(bookingEngineType);
                                cart.setImage(checkAvailability);
                                cart.setEmail(isEnabled);
								newProducts.add(cart);
								added++;
								newNames.add(name);
							}


						}
		                }

					}
				} catch (JSONException e) {

					// Any missing or mistyped key aborts the page: nothing from it is added, and
					// the raw response is shown.
					Log.e("error", "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + response.toString();
					return null;
				}

			}
			catch(IOException exc)
			{
				Log.e("error", "cannot fetch data 1" + exc);
				failed = true;
				errorMessage = exc.getMessage();

			}

			return null;
		}
		@Override
		protected void onPreExecute() {
			progressDialog = createProgressDialog(activity);
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(String wee) {
			super.onPostExecute(wee);
			progressDialog.dismiss();

			if(failed)
			{

				showError(errorMessage);
			}
			else
			{

				// clearLists is set only for page 1, so a first page replaces what was shown and a
				// new search starts from an empty list.
				if(clearLists)
				{
					placeNames.clear();
					products.clear();
				}
				products.addAll(newProducts);
				placeNames.addAll(newNames);
				System.out.println(" skdgjsklgjsklgjslgaaa " + products.size() + " --- " + query + " nnnnn " + lastQuery);

				// remove duplicate names
				HashSet<String> hs = new HashSet<>();
				hs.addAll(placeNames);
				placeNames.clear();
				placeNames.addAll(hs);
				// refreshProducts pads the grid, then updateRecycler attaches the adapter with a
				// new layout manager and scroll listener.
				refreshProducts();
				updateRecycler();
				if(query.equals(""))
					clearSearchButton.setVisibility(View.GONE);
				else
					clearSearchButton.setVisibility(View.VISIBLE);
				// A page of one or zero entries ends paging. Otherwise, if fewer than 9 items
				// passed the name filter, the next page is requested at once: a query matching 1
				// of 10 entries on page 1 moves pageNumber to 2 and starts NextPageTask, which
				// requests no further page itself.
				if(!hasMultiple) {
                    hasMorePages = false;
                }
				else {
                    hasMorePages = true;
                    if(added < 9)
                    {
						System.out.println("QQQQQQQQQQQQQQQQQQQ " + pageNumber);
                        pageNumber = pageNumber + 1;
						System.out.println("PPPPPPPPPPPPPPPPP " + pageNumber);
						new NextPageTask(companyId,query).execute();
                    }
                }
				// Jumps back to the top after a new first page.
				if(products.size()>0)
					travelRecycler.smoothScrollToPosition(0);
			}
		}
	}

	/**
	 * Appends a later page with the same parsing and name filter as ProductPageTask, but it shows
	 * no progress dialog and never clears the lists or chains another request.
	 */
	public class NextPageTask extends AsyncTask<String, String, String> {

		boolean failed = false;
		String errorMessage = "",companyId="",query="";
		boolean hasMultiple = false;
		int added = 0;
		ArrayList<CartItem2> newProducts = new ArrayList<CartItem2>();
		ArrayList<String> newNames = new ArrayList<String>();
		public NextPageTask(String id,String queryInput)
		{
			companyId = id;
			query = queryInput;
			lastQuery = queryInput;
		}
		@Override
		protected String doInBackground(String... f_url) {


			// Uses pageNumber as it stands and never advances it; ProductPageTask increments it
			// before starting this task.
			String urlInput = requestUrl + "&page=" + pageNumber;

			String paramInput = "";
			paramInput = paramInput.replace(" ","%20");
			int postDataLength = paramInput.getBytes(Charset.forName("UTF-8")).length;
			DataOutputStream wr;
			HttpURLConnection httpcon ;

			String mainURL = appendLanguage(urlInput);

			try
			{
				URL url = new URL(mainURL);
				httpcon = (HttpURLConnection)url.openConnection();
				httpcon.setRequestMethod("POST");
				httpcon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				httpcon.setRequestProperty( "charset", "utf-8");
				httpcon.setRequestProperty("Content-Length", Integer.toString(postDataLength));

				httpcon.setDoOutput(true);

				wr = new DataOutputStream( httpcon.getOutputStream());
				wr.writeBytes(paramInput);
				wr.flush();
				wr.close();
				int responseCode = httpcon.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + mainURL);
				System.out.println("Post parameters : " + paramInput);
				System.out.println("Response Code : " + responseCode);
				BufferedReader in = new BufferedReader(
						new InputStreamReader(httpcon.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();
				System.out.println("Result : " + response.toString());

				String wee = response.toString();
				try {
					JSONObject jObj = new JSONObject(wee);

				if (jObj.getString("status").equals("OK")) {
					
					if (jObj.has("result"))
		                {
						JSONObject jObj_result = jObj.getJSONObject("result");

						JSONArray jArr_item = jObj_result.getJSONArray("list");
						if(jArr_item.length()>1)
							hasMultiple = true;
						for(int a = 0; a<jArr_item.length();a++)
						{
							JSONObject jObj_item = jArr_item.getJSONObject(a);
							String code = jObj_item.getString("product_id");
							String name = jObj_item.getString("name");
							double price_min = jObj_item.getDouble("price");
							String currencyType = jObj_item.getString("currency");

							JSONObject jObj_dimension = jObj_item.getJSONObject("featured_img_url");
							String type = jObj_dimension.getString("l");
							double price_max = 0;
							String dateFrom = "";
							String dateTo = "";
							boolean hasSpecial = false;

							if(jObj_item.has("special_offer"))
							{
								if(jObj_item.getString("special_offer").length() > 10)
								{
									JSONObject jObj_special = jObj_item.getJSONObject("special_offer");
									if(jObj_special.has("price"))
									{
										hasSpecial = true;
										price_max = jObj_special.getDouble("price");
										dateFrom = jObj_special.getString("date_from");
										dateTo = jObj_special.getString("date_to");
									}

								}
							}


							JSONObject jObj_book = jObj_item.getJSONObject("booking_engine");
							String isEnabled = jObj_book.getString("booking_engine_status");
							String bookingEngineType = jObj_item.getString("booking_engine");
							String webUrl = jObj_book.getString("booking_engine_url");
							boolean isActive = jObj_book.getString("is_date_specific").equals("1");
							String checkAvailability = jObj_book.getString("check_specific_date_url");

							if(query.equals("")||query.equals(name))
							{

								CartItem2 cart = new CartItem2();
								cart.setName(code);
								cart.setCode(name);
								cart.setPrice(price_min);
								cart.setCurrency(currencyType);
								cart.setType(type);
								cart.setRate(price_max);
								cart.setUnit(dateFrom);
								cart.setDescription(dateTo);
								cart.setSelected(hasSpecial);
								cart.setActive(isActive);
                                cart.setPhone(webUrl);
                                cart.setLabel(bookingEngineType);
                                cart.setImage(checkAvailability);
                                cart.setEmail(isEnabled);
								newProducts.add(cart);
								added++;
								newNames.add(name);
							}


						}
					}

					}
				} catch (JSONException e) {

					Log.e("error", "cannot fetch data 0" + e);
					failed = true;
					errorMessage = e.getMessage() + response.toString();
					return null;
				}

			}
			catch(IOException exc)
			{
				Log.e("error", "cannot fetch data 1" + exc);
				failed = true;
				errorMessage = exc.getMessage();

			}

			return null;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String wee) {
			super.onPostExecute(wee);

			if(failed)
			{

				showError(errorMessage);
			}
			else
			{

				products.addAll(newProducts);
				placeNames.addAll(newNames);
				System.out.println(" skdgjsklgjsklgjslgbbb " + products.size() + " --- " + query + " mmmmmmmm " + lastQuery);

				// remove duplicate names
				HashSet<String> hs = new HashSet<>();
				hs.addAll(placeNames);
				placeNames.clear();
				placeNames.addAll(hs);
				// Only a page that added items resets the scroll listener's loading state and
				// refreshes the grid; a page with no matches calls neither.
				if(added > 0)
				{
					scrollListener.resetLoading();
					refreshProducts();
				}

				if(query.equals(""))
					clearSearchButton.setVisibility(View.GONE);
				else
					clearSearchButton.setVisibility(View.VISIBLE);
				// Same rule as the first page: more than one entry keeps paging enabled.
				if(!hasMultiple) {
					hasMorePages = false;
				}
				else {
					hasMorePages = true;
				}


			}
		}
	}

	/**
	 * Shows category titles from packages in the theme dialog; each row reports clicks through a
	 * MembershipPackageSelectListener built with its item.
	 */
	public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.PackageViewHolder> {

		Context context;
		Membership_Package_List_More owner = Membership_Package_List_More.this;
		ArrayList<PackageItem> packs;

		public PackageAdapter(Context context, ArrayList<PackageItem> packs) {
			this.context = context;
			this.packs = packs;
		}

		@Override
		public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View itemView = LayoutInflater.from(context).inflate(R.layout.cardview_text, parent, false);
			return new PackageViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(PackageViewHolder viewHolder, int position) {

			PackageItem item = packs.get(position);
			viewHolder.titleView.setText(item.getTitle());

			viewHolder.setClickListener(new MembershipPackageSelectListener(this, item));
		}

		@Override
		public int getItemCount() {
			return packs.size();
		}

		/**
		 * Listens on the whole row and forwards its layout position to the SelectionListener set
		 * by the last bind.
		 */
		public class PackageViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

			SelectionListener clickListener;
			TextView titleView;

			public PackageViewHolder(View itemView) {
				super(itemView);
				titleView = itemView.findViewById(R.id.txtName);
				itemView.setOnClickListener(this);

			}
			public void setClickListener(SelectionListener itemClickListener) {
				this.clickListener = itemClickListener;
			}
			@Override
			public void onClick(View v) {

				// clickListener is set in onBindViewHolder, which runs before the row is shown and
				// can be clicked.
				clickListener.onSelected(getLayoutPosition());
			}
		}

	}

	/**
	 * One category parsed by CategoryTask; only title and requestUrl can be read back, and the
	 * other fields are only stored.
	 */
	public class PackageItem {

		String title,description,type,requestUrl;
		int total;
		boolean showMore;


		public PackageItem() {
		}

		public void setDescription(String desc)
		{
			description = desc;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public void setRequestUrl(String requestUrl) {
			this.requestUrl = requestUrl;
		}

		public void setShowMore(boolean showMore) {
			this.showMore = showMore;
		}



		public String getRequestUrl() {
			return requestUrl;
		}
	}
	/**
	 * Shows the message with a blank title and one OK button handled by
	 * MembershipMoreCancelListener; the tasks call it from onPostExecute, on the UI thread.
	 */
	public void showError(String error)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle(" ");
		alertDialogBuilder.setMessage(error);
		alertDialogBuilder.setNegativeButton("OK",new MembershipMoreCancelListener(this));
		alertDialogBuilder.show();
	}

	/**
	 * Rebuilds the recycler's layout. The old scroll listener is removed first so only one
	 * EndlessScrollListener stays attached. Then a new two-column grid or vertical list manager is
	 * set, along with the current productAdapter and a new listener whose load-more handler is
	 * PackageListLoader.
	 */
	public void updateRecycler() {
		if(scrollListener != null)
		{
			travelRecycler.removeOnScrollListener(scrollListener);
		}
		if(gridMode)
		{
			productAdapter.notifyDataSetChanged();
			gridLayoutManager = new GridLayoutManager(activity, 2);
			scrollListener = new EndlessScrollListener(gridLayoutManager);
			travelRecycler.setLayoutManager(gridLayoutManager);
			travelRecycler.setAdapter(productAdapter);
			travelRecycler.addOnScrollListener(scrollListener);

		}
		else
		{
			productAdapter.notifyDataSetChanged();
			linearLayoutManager = new LinearLayoutManager(activity);
			scrollListener = new EndlessScrollListener(linearLayoutManager);
			travelRecycler.setLayoutManager(linearLayoutManager);
			travelRecycler.setAdapter(productAdapter);
			travelRecycler.addOnScrollListener(scrollListener);

		}
		scrollListener.setLoadMoreListener(new PackageListLoader(this));
	}

	/**
	 * Returns end minus start in milliseconds, not whole days. Start is now when checkIn is empty,
	 * otherwise midnight of checkIn; end is midnight of checkOut, both as yyyy-MM-dd in the device
	 * time zone. A date that fails to parse prints a stack trace and yields 0. E.g. an empty
	 * checkIn at 18:00 and checkOut set to tomorrow give 21,600,000.
	 */
	public long daysBetween(String checkIn, String checkOut)
	{
		long days = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		try {
			Date startDate;
			if(checkIn.equals(""))
				startDate = Calendar.getInstance().getTime();
			else
				startDate = format.parse(checkIn);
			Calendar start = Calendar.getInstance();
			start.setTime(startDate);
			Date endDate = format.parse(checkOut);
			Calendar end = Calendar.getInstance();
			end.setTime(endDate);
			long startTime = start.getTimeInMillis();
			long endTime = end.getTimeInMillis();
			long diffTime = endTime - startTime;
			days = diffTime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Re-reads the language on each call and appends it with an ampersand, so the URL must already
	 * have a query string: "...&page=2" with "en" becomes "...&page=2&lang=en". An empty value or
	 * "null" adds nothing.
	 */
	public String appendLanguage(String url) {
		language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
		if(!language.isEmpty() && !language.equalsIgnoreCase("null"))
		{
			url = url + "&lang=" + language;
		}
		return url;
	}
	/**
	 * Builds a non-cancelable progress dialog with a transparent window and the progressdialog
	 * layout. show() is tried before the content view is set, and a BadTokenException is
	 * swallowed, so the dialog is still returned when the window cannot host it.
	 */
	public static ProgressDialog createProgressDialog(Context mContext) {
		ProgressDialog dialog = new ProgressDialog(mContext);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {

		}
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.progressdialog);

		return dialog;
	}
	/**
	 * Opens a bottom-aligned range calendar that starts from today, preselecting the saved range,
	 * or today to tomorrow on first use; DateRangeSelectListener handles Done and
	 * DialogDismissListener17 handles Exit.
	 */
	final void showCalendarDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.popup_calendar_title, null);

		RelativeLayout backView = dialogView.findViewById(R.id.title_layout);
		TextView titleView = dialogView.findViewById(R.id.txtBigTitle);
		MaterialCalendarView calendarView = dialogView.findViewById(R.id.calendarView);
		Button exitButton = dialogView.findViewById(R.id.exitBtn);
		Button doneButton = dialogView.findViewById(R.id.doneBtn);

		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setText(resources.getString(R.string.choose_date));

		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		// Only the top corners are rounded, since the radius pairs run top-left, top-right,
		// bottom-right, bottom-left.
		shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0,});
		shape.setColor(Color.parseColor(toolbarColor));
		backView.setBackgroundDrawable(shape);

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		// Copying the window attributes and then widening to MATCH_PARENT makes the dialog span
		// the screen width at the bottom.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		Calendar calendar = Calendar.getInstance();// Get Current Date
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);


		today = calendar.getTime();

		MaterialCalendarView.StateBuilder calendarDayOneBuilder = calendarView.state().edit();
		calendarDayOneBuilder.setFirstDayOfWeek(Calendar.SUNDAY);
		// Days before today cannot be picked.
		calendarDayOneBuilder.setMinimumDate(today);
		calendarDayOneBuilder.commit();

		calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE); // range selection
		calendarView.setSelectionColor(Color.parseColor(secondaryColor));
		// On first opening, the default range of today to tomorrow is stored in the fields, so
		// refreshViews can later show it.
		if(startDate==null)
		{
			startDate = today;

			calendar.add(Calendar.DAY_OF_MONTH, 1);
			endDate = calendar.getTime();
		}

		Calendar c1 = Calendar.getInstance();
		c1.setTime(startDate);

		Calendar c2 = Calendar.getInstance();
		c2.setTime(endDate);

		// calculate the number of day between two dates
		long start = c1.getTimeInMillis();
		long end = c2.getTimeInMillis();
		// Whole days between start and end, rounded, at 86,400,000 ms per day.
		int daycount = (int) Math.round((end - start) / (1000.0 * 60 * 60 * 24));

		// Rounding absorbs a 23- or 25-hour day at a clock change, e.g. 255,600,000 ms is 2.96
		// days and counts as 3.
		ArrayList<CalendarDay> selectedDates = new ArrayList<CalendarDay>();

		CalendarDay calendarDay = CalendarDay.from(startDate);
		// daycount + 1 dates are marked so both ends are included: today to tomorrow gives a
		// daycount of 1 and selects 2 days.
		for (int a = 0; a < (daycount + 1); a++) {
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(startDate);
			calendar2.add(Calendar.DAY_OF_MONTH, a);
			calendarDay = CalendarDay.from(calendar2);
			selectedDates.add(calendarDay);
		}

		for (int a = 0; a < selectedDates.size(); a++) {
			System.out.println("dsadsadad " + selectedDates.get(a));
			calendarView.setDateSelected(selectedDates.get(a), true);

		}

		doneButton.setOnClickListener(new DateRangeSelectListener(this,calendarView,dialog));

		exitButton.setOnClickListener(new DialogDismissListener17(this,dialog));
	}
	/**
	 * Opens a bottom sheet listing the categories in packages; DismissMoreClickListener handles
	 * Exit, and the dialog is kept in themeDialog, which outlives this method. Categories that
	 * CategoryTask has not yet loaded are simply absent.
	 */
	final void showThemeDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.popup_list_text, null);

		RelativeLayout backView = dialogView.findViewById(R.id.title_layout);
		TextView titleView = dialogView.findViewById(R.id.txtBigTitle);
		Button exitButton = dialogView.findViewById(R.id.exitBtn);
		RecyclerView recycler = dialogView.findViewById(R.id.rv_theme);
		RelativeLayout mainLayout = dialogView.findViewById(R.id.main_layout);

		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0,});
		shape.setColor(Color.parseColor(toolbarColor));
		backView.setBackgroundDrawable(shape);

		titleView.setTextColor(getResources().getColor(R.color.white));
		titleView.setText(resources.getString(R.string.theme));
		themeDialog = new Dialog(this);
		themeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		themeDialog.setContentView(dialogView);
		themeDialog.setCancelable(true);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(themeDialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		themeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		themeDialog.getWindow().setAttributes(lp);
		themeDialog.getWindow().setGravity(Gravity.BOTTOM);
		themeDialog.show();

		exitButton.setOnClickListener(new DismissMoreClickListener(this));
		recycler.setLayoutManager(new LinearLayoutManager(activity));

		// The adapter reads the shared packages list directly rather than a copy.
		recycler.setAdapter(new PackageAdapter(activity,packages));
	}
}
