/*
 * Shows a checkout page, given as an HTML string, in a WebView inside an activity with a toolbar
 * and a right-side drawer. onCreate reads the HTML from the "checkout_data" intent extra. It loads
 * theme colours, the country selection and the language from shared preferences, builds localized
 * Resources, wires the back button, and loads the page with JavaScript and DOM storage enabled and
 * a JavaScript bridge named HtmlViewer. onResume rebuilds the drawer, rechecks a stored agent
 * login when loginStatus is "1", and refreshes the back label. showResultPopup shows a success or
 * failure dialog and schedules a redirect task three seconds later.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Timer;

public class EC_WebView_Checkout extends AppCompatActivity {

	/**
	 * This is the activity itself, assigned in onCreate. Preference reads, drawer setup and
	 * dialogs all go through it, so those methods must not run before onCreate sets it.
	 */
	Context activityContext;
	/**
	 * This is the Context returned by LocaleHelper.updateLocale for the stored language. resources
	 * is taken from it and is rebuilt each time loadCountrySelection runs.
	 */
	Context themedContext;   
	Resources resources;
	ProgressDialog progressDialog;
	String language;
	
	//At Main Merchant >> storage //
	String companyId, countryName, countryIsoCode, csCartUrl, countryFlagUrl,
	               currency, storeKey, languageCode, languageName, languageFlag;
	/**
	 * This is the header back control. onCreate attaches a CheckoutCloseListener holding this
	 * activity to it.
	 */
	LinearLayout  backButton;
	ImageView backIcon;
	TextView backLabel;

	
	LoginPage loginPage;
	String loginStatus;

	/**
	 * These colour fields hold strings from the AppColorTheme preferences. The text "null" is the
	 * default for a missing entry, which is why navTopColor is compared with "null" before it is
	 * parsed.
	 */
	String primaryColor;
	String secondaryColor;
	String tertiaryColor;
	String buttonColor;
	String titleColor;
	String logoColor;
	String dashboardColor;
	String iconColor;
	String navTopColor;
	String toolbarColor;
	String quaternaryColor;
	String quinaryColor;
	
    /**
     * This holds the LoginItemUser "agent" value read in onCreate. restoreAgentSession reads the
     * same preference again into a local variable rather than using this field.
     */
    String agent;
	DrawerLayout drawerLayout;
	RecyclerView drawerList;
    RecyclerView additionalDrawerList;

	int transparency;
	WebView webView;
    ArrayList<KeyValue> drawerItems;
    String searchText="";
    boolean showBackButton=true;
    boolean isLoading=false;
	

	/**
	 * Country and language preferences are re-read first, so resources reflects a language changed
	 * while the activity was away. The back label is then reset from those resources. onResume
	 * calls this.
	 */
	public void refreshBackLabel(){
        loadCountrySelection();
        
		backLabel.setText(resources.getString(R.string.back));
	}
	
	public EC_WebView_Checkout() {
		// The list is created empty here, so drawerItems is non-null from construction on.
		drawerItems = new ArrayList<KeyValue>();  
	}
	/**
	 * This holds the HTML handed in by the starting intent. It stays empty when there are no
	 * extras or no such key, and then an empty page is loaded.
	 */
	String checkoutData="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.ec_webview_checkout);
		activityContext = EC_WebView_Checkout.this;
		Bundle extras = getIntent().getExtras();
        if(extras != null) {
			checkoutData = extras.getString("checkout_data", "");
        }
	        	    
		//LOGIN ADD ON FUNC---------------------------------------------------------
		loginPage = new LoginPage();
		// onResume compares this value with "1" to decide whether to restore the agent session. It
		// is read only here, so a later login change is not seen by this activity instance.
		loginStatus = loginPage.getLoginValue(activityContext,"status");
		Log.d("status", loginStatus);
		//------------------------------------------------------------

        agent = activityContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

		/////// FOR COLOR THEMES /////////////
		SharedPreferences prefrence2 = activityContext.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
		primaryColor =prefrence2.getString("primary", "null");
		secondaryColor = prefrence2.getString("secondary", "null");
		tertiaryColor =prefrence2.getString("tertiary", "null");

		quaternaryColor =prefrence2.getString("quaternary", "null");
		quinaryColor = prefrence2.getString("quinary", "null");

		buttonColor =prefrence2.getString("button", "null");
		titleColor =prefrence2.getString("title", "null");
		dashboardColor = prefrence2.getString("dashboard", "null");
		navTopColor = prefrence2.getString("nav_top", "null");
		logoColor = prefrence2.getString("logo", "null");
		iconColor = prefrence2.getString("icon", "null");
		toolbarColor = prefrence2.getString("toolbar", "null"); 
		transparency = prefrence2.getInt("transparent", 0);

		loadCountrySelection();

		Toolbar toolbar = findViewById(R.id.toolbar);

		// When stored, navTopColor must hold a string Color.parseColor accepts, such as "#RRGGBB" or
		// "#AARRGGBB".
		if (!navTopColor.equals("null")) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
			// that would abort onCreate.
			toolbar.setBackgroundColor(Color.parseColor(navTopColor));
		}
	  	// The title is cleared so the toolbar shows no text next to the back control.
	  	toolbar.setTitle("");     
	  	// This makes the toolbar the action bar, so onCreateOptionsMenu inflates menu_main into
	  	// it.
	  	setSupportActionBar(toolbar);    
	  
		drawerLayout = findViewById(R.id.drawer_layout);            
	
		// The toggle is attached and synced, but its drawer indicator is disabled just after, so
		// no drawer icon is shown. The drawer is opened through the menuRight item instead.
		ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(     
	    	            
		        this,  
	            drawerLayout,         
	            toolbar,  
	            R.string.navigation_drawer_open,   
	            R.string.navigation_drawer_close  
	        );  
           
		
	    drawerLayout.addDrawerListener(mDrawerToggle);
	    mDrawerToggle.syncState();
	    mDrawerToggle.setDrawerIndicatorEnabled(false);
	    
	    // Both drawer lists are filled by DrawerMenuController in onResume, not here.
	    drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);
	    		
		///----------------------- LANGUAGE ---------------------------------
		SharedPreferences prefrence2nd = activityContext.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);  
		// The language falls back to "en" when no choice is stored.
		language = prefrence2nd.getString("language", "en");
		
		LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
		
		themedContext = LocaleHelper.updateLocale(activityContext, language);         
		resources = themedContext.getResources();
		//-------------------------------------------------------------------

		///** -------show back text---- **///		
		backButton = findViewById(R.id.btnBack);
		backIcon = findViewById(R.id.imgBtnBack);
		backLabel = findViewById(R.id.txtBtnBack);
		// The back text comes from the localized resources rather than getResources(), so it
		// follows the stored language.
		backLabel.setText(resources.getString(R.string.back));

		CheckoutCloseListener checkoutClickListener = new CheckoutCloseListener(EC_WebView_Checkout.this);
		backButton.setOnClickListener(checkoutClickListener);
		
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, so fields in the checkout
		// page can stay in view.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
		webView = findViewById(R.id.webView);

		HtmlBridge html = new HtmlBridge(EC_WebView_Checkout.this);
		CheckoutWebViewClient paymentwebClient = new CheckoutWebViewClient(EC_WebView_Checkout.this);
		WebSettings webSettings = webView.getSettings();            
		// ENABLE JAVASCRIPT
		webSettings.setJavaScriptEnabled(true);   
		
		// ENABLE DOM STORAGE
		webView.getSettings().setDomStorageEnabled(true);

		// With a null base URL the WebView uses about:blank as the page origin, so relative URLs
		// inside checkoutData do not resolve against any server.
		webView.loadDataWithBaseURL(null, checkoutData, "text/html", "UTF-8", null);
		webView.setWebChromeClient(new CheckoutConsoleClientListener(EC_WebView_Checkout.this));
		
		// The page's scripts reach HtmlBridge as window.HtmlViewer. Only its @JavascriptInterface
		// methods, showHTML and showToast, can be called from JavaScript.
		webView.addJavascriptInterface(html, "HtmlViewer");
		webView.setWebViewClient(paymentwebClient); 
	}
	
	
	
	@Override    
	public boolean onCreateOptionsMenu(Menu menu) {     
	    // Inflate the menu; this adds items to the action bar if it is present.  
	    getMenuInflater().inflate(R.menu.menu_main, menu);  
	    return true;    
	}       
 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		
		int id = item.getItemId();
		
		// menuRight toggles the right-hand drawer, closing it if it is open and opening it
		// otherwise, and returns true to consume the event. Other items go to the superclass.
		if(id==R.id.menuRight){
			

			if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
		    }  
		    else {   
		    	drawerLayout.openDrawer(Gravity.RIGHT);
		    }					
			
			return true;    
		}  
		
		return super.onOptionsItemSelected(item);    
	}  
	
	@Override
	public void onPause(){
	    super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	
		// A new controller is built on every resume, so the drawer is re-initialised with the
		// current loginStatus each time the activity returns.
		DrawerMenuController drawerMenu = new DrawerMenuController();
		drawerMenu.init(activityContext, drawerList, additionalDrawerList, loginStatus, drawerLayout);
		
		if (loginStatus.equals("1")) {
			this.restoreAgentSession();
		}
		
		refreshBackLabel();
	}

	/**
	 * Re-reads "agent" from LoginItemUser and calls LoginHelper.check only when the value is
	 * neither empty nor the "null" default.
	 */
	private void restoreAgentSession() {
		SharedPreferences prefrence = activityContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		String agent = prefrence.getString("agent", "null");
		if (!agent.equals("") && !agent.equals("null")) {
			new LoginHelper().check(activityContext);
		}
	}
	
	/**
	 * Loads every CountrySelection entry, each defaulting to the text "null" when absent. It then
	 * reloads the language and rebuilds themedContext and resources. Both onCreate and
	 * refreshBackLabel call it.
	 */
	public void loadCountrySelection(){
		SharedPreferences prefrence = activityContext.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
		companyId = prefrence.getString("company_id","null"); 
		countryName = prefrence.getString("name","null");  
		countryIsoCode = prefrence.getString("country_iso_code","null");
		csCartUrl = prefrence.getString("cs_cart_url", "null");
		countryFlagUrl = prefrence.getString("country_flag_url","null");
		currency = prefrence.getString("currency","null");
		storeKey = prefrence.getString("skey","null");
		languageCode = prefrence.getString("language_code","null");
		languageName = prefrence.getString("language_name","null");
		languageFlag = prefrence.getString("language_flag","null"); 
		
		language = activityContext.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE).getString("language", "en");  
	    LocaleHelper.getLanguage(activityContext).equals(language); 
	     
	    themedContext = LocaleHelper.updateLocale(activityContext, language);         
	    resources = themedContext.getResources();
	}
	
	// Receives page HTML and toast requests from JavaScript
	public class HtmlBridge  {  
		
	    /**
	     * This is the context used for toasts; onCreate passes this activity.
	     */
	    Context context;                               
	    HtmlBridge(Context c) {     
	        context = c;	        
	    }
       
	    /**
	     * Prints the raw HTML, then the text left after removing tags. It returns nothing and
	     * changes no activity state.
	     */
	    @JavascriptInterface public void showHTML(String html) {   
	    	System.out.println(" xxbbbbbffffffxxxxxxxxx "+html);
	    	
	    	// The non-greedy pattern removes each tag separately: "<b>Paid</b> ok" becomes "Paid
	    	// ok". Because "." does not match line breaks, a tag that spans lines is left in
	    	// place.
	    	String text = html.replaceAll("<.*?>","");
	    	
	    	System.out.println(" x----- "+text+" ------x ");
		}
		
		@JavascriptInterface
	    public void showToast(String toast) {
	        // Shows a short toast with the text the page passed in.
	        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	    }
	}  
	
	// substring or "" if not found
	static String substringAfterLast(final String str, final String separator) { 
		// Example: "a/b/c" with "/" gives lastIndexOf 3, pos 4, result "c". "a/b/" gives pos 4,
		// equal to the length, so the result is "". With no separator the result is also "".
		int pos = str.lastIndexOf(separator);
        
        if (pos == -1) return "";
        pos += separator.length();
        
        if(pos>=str.length()){
        	return "";
        }
        
        return str.substring(pos);
	}
	int retryCount =2;
	
	/**
	 * Builds the result popup. pass=true uses the tick icon, other_colour2_alpha60 and
	 * order_completed; pass=false uses the failed icon, red_alpha60 and order_failed. Colours come
	 * from getResources() and text from the localized resources.
	 */
	void showResultPopup(boolean pass){
		View layout = getLayoutInflater().inflate(R.layout.ec_popup_checkout_success, null);

		LinearLayout mainLayout = layout.findViewById(R.id.main_layout);
		ImageView btnDialog = layout.findViewById(R.id.img_success);
		TextView txtMessage = layout.findViewById(R.id.txtMessage);

		GradientDrawable gd = new GradientDrawable();
		// The corner radius of 30 is in pixels.
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setCornerRadius(30);

		if(pass){
			btnDialog.setImageResource(R.drawable.ic_tick_thick);
			gd.setColor(getResources().getColor(R.color.other_colour2_alpha60));
			txtMessage.setText(resources.getString(R.string.order_completed));
		}
		else{
			btnDialog.setImageResource(R.drawable.ic_failed_thick);
			gd.setColor(getResources().getColor(R.color.red_alpha60));
			txtMessage.setText(resources.getString(R.string.order_failed));
		}
		mainLayout.setBackgroundDrawable(gd);

		// The icon is hidden before the dialog is shown and made visible afterwards, so the
		// fade_in_late animation starts only once the dialog is on screen.
		btnDialog.setVisibility(View.GONE);

		Animation a = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_late);

		if (layout.getParent() != null){((ViewGroup)layout.getParent()).removeView(layout); }

		Dialog dialog = new Dialog(activityContext); //views
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		// The back key and outside taps do not close this dialog. It is handed to
		// RedirectToDashboardTask.
		dialog.setCancelable(false);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());

		// The transparent window background lets only the rounded gd shape show around the
		// content.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();

		//** SETTING VIEWS **//
		btnDialog.setVisibility(View.VISIBLE);
		btnDialog.startAnimation(a);
		//####################

		Timer timer = new Timer();

		RedirectToDashboardTask redirectTask = new RedirectToDashboardTask(EC_WebView_Checkout.this, dialog);
		// Timer.schedule runs redirectTask once after 3000 ms on the Timer's own background
		// thread, not on the UI thread.
		timer.schedule(redirectTask, (1000*3));
	}

	/**
	 * If show() throws BadTokenException, for example when the context's window token is no longer
	 * valid, the exception is caught and the dialog is still configured and returned.
	 * setContentView comes after show() because AlertDialog-based dialogs install their own layout
	 * when first shown, which would replace an earlier custom one.
	 */
	public static ProgressDialog createProgressDialog(Context mContext){
		    ProgressDialog dialog = new ProgressDialog(mContext);
		    try {
		        dialog.show();
		    } catch (WindowManager.BadTokenException e) {

		    }
		    dialog.setCancelable(false);
		    
		    // A transparent background lets the progressdialog layout appear without the default
		    // dialog frame.
		    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		    dialog.setContentView(R.layout.progressdialog);
		    return dialog;
	}

}
