/*
 * Lists vouchers that can be claimed, either near the saved location or across the selected
 * country, and loads them from the hotel API in a background task. onCreate reads login, theme and
 * language settings, wires the drawer and views, then calls initViews, which picks nearby mode and
 * starts fetchVouchers. ClaimListFetchTask builds the query from listMode, the category filters,
 * the login status and the language, and runs a GET request. It leaves its outcome in flags that
 * onPostExecute turns into an alert, an agent login check or the empty-list message.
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Voucher_Claim_List extends AppCompatActivity {

	 Context activityContext;
  DrawerLayout drawerLayout;
  String primaryColor;
  String secondaryColor;
  String tertiaryColor;
  String buttonColor;
  String titleColor;
  String dashboardColor;
  
  String navTopColor;
  String logoColor;
  String iconColor;
  String toolbarColor;
  int transparency;
  public static final String MY_SETTINGS = "AppColorTheme";
  RecyclerView rvDrawer;
  RecyclerView rvAdditionalDrawer;
  
  String loginStatus;
	LoginPage loginPage;
	 String language;
	 Context localizedContext;
	 Resources resources;
	  String agent;
	  
	  RecyclerView rvList;
	  LinearLayout noItemLayout;
	  TextView noItemText;
	  ArrayList<KeyValue> claimItems = new ArrayList<KeyValue>();
	  ArrayList<CategoryFilter> filterCategories = new ArrayList<CategoryFilter>();
	  LinearLayout btnExit;
	  LinearLayout btnBack;
	  Button btnNationWide;
    Button btnNearby;  
    /**
     * "nearby" selects the location query; both the fetch task and updateTabButtons treat any
     * other value as nationwide.
     */
    String listMode = "";
    LinearLayout filterLayout;
    RecyclerView rvFilterCategory;
    /**
     * Sent as a single category_ids[] value, but only while filterCategories is empty.
     */
    String categoryIds = "";
    EndlessScrollListener scrollListener;
	  LinearLayoutManager layoutManager;
	  int pageLimit = 50;
    int pageNumber = 1;
    boolean hasMore = true;
    ArrayList<String> tabColors = new ArrayList<String>(); 
	/**
	 * Settings are read before any styling because the toolbar and tab colors are parsed from
	 * these preference strings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_claim);
		activityContext = this;
		loginPage = new LoginPage();
		loginStatus = loginPage.getLoginValue(activityContext, "status");
		Log.d("status", loginStatus);
		final SharedPreferences preferences2 = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE); 
		agent = preferences2.getString("agent", "null");
	
		SharedPreferences prefs = getSharedPreferences(MY_SETTINGS, Context.MODE_PRIVATE);
		primaryColor = prefs.getString("primary","null");
		secondaryColor = prefs.getString("secondary","null");
		tertiaryColor = prefs.getString("tertiary","null");
		buttonColor = prefs.getString("button","null");
		titleColor = prefs.getString("title","null");
		
		dashboardColor = prefs.getString("dashboard", "null");
    navTopColor = prefs.getString("nav_top", "null");
    logoColor = prefs.getString("logo", "null");
    iconColor = prefs.getString("icon", "null");
    toolbarColor = prefs.getString("toolbar", "null");
    transparency = prefs.getInt("transparent", 0);
    
    Toolbar toolbar = findViewById(R.id.toolbar);
    // navTopColor must be a string Color.parseColor accepts, such as "#1a2b3c"; the stored "null"
    // default does not qualify.
    toolbar.setBackgroundColor(Color.parseColor(navTopColor));
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    
 // set up of menu Drawer

	    drawerLayout = findViewById(R.id.drawer_layout);
	    ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
	            R.string.navigation_drawer_close);
	    drawerLayout.addDrawerListener(drawerToggle);
	    drawerToggle.syncState();
	    // Hides the toggle's drawer icon; the drawer is opened and closed from the menuRight item
	    // in onOptionsItemSelected instead.
	    drawerToggle.setDrawerIndicatorEnabled(false);
	    
	 // initialize recycle view
	    rvDrawer = findViewById(R.id.rv_drawer);
	    rvAdditionalDrawer = findViewById(R.id.rv_additional_drawer); 
	    
      SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);  
		  language = prefsLang.getString("language", "en");
      LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
		  localizedContext = LocaleHelper.updateLocale(activityContext, language); 
		  // Strings read through resources, such as the no-result text, follow the stored language
		  // rather than the system locale.
		  resources = localizedContext.getResources();

		  getWindow().setSoftInputMode(
				  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	 // view set up section		  
		  rvList = findViewById(R.id.rv_list);
		  noItemLayout = findViewById(R.id.no_item_layout);
		  noItemText = findViewById(R.id.txtMessageNoItem);
		  btnExit = findViewById(R.id.btnExit);
      btnBack = findViewById(R.id.btnBack);
      
      btnNationWide = findViewById(R.id.btnNationWide);
      btnNearby = findViewById(R.id.btnNearby);
      filterLayout = findViewById(R.id.filter_layout); 
      
      rvFilterCategory = findViewById(R.id.rv_filter_category);
      
      // Must run before the load-more listener is set below. initViews is what creates
      // scrollListener, and calling it later would leave that call on a null reference.
      initViews();
      
      btnNationWide.setOnClickListener(new ClaimListNationwideClickListener(this));
      btnNearby.setOnClickListener(new NearbyFilterClickListener(this));
      
      scrollListener.setLoadMoreListener(new DelayedReloadListener(this));
      btnBack.setOnClickListener(new ListCloseListener(this));
      btnExit.setOnClickListener(new VoucherClaimHomeClickListener(this));
   
	}
	
	/**
	 * Resets the screen to its default state and starts the first load. It hides the empty
	 * message, creates a new layout manager and scroll listener, selects the nearby tab, hides the
	 * filter panel and rebuilds tabColors before fetching. It reads views set by findViewById, so
	 * it must run after them.
	 */
	public void initViews(){
    noItemText.setText(resources.getString(R.string.no_result));
    noItemLayout.setVisibility(View.GONE);
    
    layoutManager = new LinearLayoutManager(activityContext);
    scrollListener = new EndlessScrollListener(layoutManager);
    
    listMode = "nearby";
    updateTabButtons();
    filterLayout.setVisibility(View.GONE);
    
    // Cleared first so repeated calls leave exactly five entries instead of appending more.
    tabColors.clear();
    
    int tabColor1 = androidx.core.content.ContextCompat.getColor(this, R.color.other_colour1);
    int tabColor2 = androidx.core.content.ContextCompat.getColor(this, R.color.other_colour2);
    int tabColor3 = androidx.core.content.ContextCompat.getColor(this, R.color.other_colour3);
    int tabColor4 = androidx.core.content.ContextCompat.getColor(this, R.color.other_colour4);
    int tabColor5 = androidx.core.content.ContextCompat.getColor(this, R.color.other_colour5);
    
    
    // The mask drops the alpha byte before formatting: 0xFF336699 becomes "#336699", and %06x pads
    // with zeros, so 0xFF0000FF gives "#0000ff".
    tabColors.add(String.format(Locale.US, "#%06x", (tabColor1 & 0xFFFFFF)));
    tabColors.add(String.format(Locale.US, "#%06x", (tabColor2 & 0xFFFFFF)));
    tabColors.add(String.format(Locale.US, "#%06x", (tabColor3 & 0xFFFFFF)));
    tabColors.add(String.format(Locale.US, "#%06x", (tabColor4 & 0xFFFFFF)));
    tabColors.add(String.format(Locale.US, "#%06x", (tabColor5 & 0xFFFFFF)));
    
    
    fetchVouchers();
  }
	
	/**
	 * Restarts from page 1. A new task object is made on each call because an AsyncTask instance
	 * can be executed only once.
	 */
	public void fetchVouchers(){
    pageNumber = 1;
    new ClaimListFetchTask().execute();
  }

	/**
	 * Runs one list request. doInBackground writes the flags below, and onPostExecute reads them
	 * on the UI thread; each new task starts with them at their defaults.
	 */
	public class ClaimListFetchTask extends AsyncTask<String, String, String> {
		 ProgressDialog progressDialog;
      boolean hasError = false;
      boolean noResult = false;
	    String errorMessage = "";
	    String redirectUrl = "";
	    
		 @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            // createProgressDialog returns the dialog already showing; it cannot be cancelled
	            // and stays up until onPostExecute dismisses it.
	            progressDialog = createProgressDialog(activityContext);
	            progressDialog.show();
	            
	        }

	        @Override
        protected String doInBackground(String... params) {

        	SharedPreferences prefsLoc = getSharedPreferences("Selected_location", Context.MODE_PRIVATE);  
    		// With no saved location, both coordinates default to "0.00" and the request is still
    		// sent.
    		String lat_value = prefsLoc.getString("lat_set", "0.00");
    		String lng_value = prefsLoc.getString("lng_set", "0.00");
    		
    		SharedPreferences prefs = getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);  
    		String agent = prefs.getString("agent", "null");
    		SharedPreferences prefsD = getSharedPreferences("DeviceToken",Context.MODE_PRIVATE);  
    		String deviceToken = prefsD.getString("device_token", "null");
    		
    		SharedPreferences prefsC = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
    		String selectedCountry = prefsC.getString("country_iso_code", "null");
    		
    		// Example for nearby mode at lat 1.5 and long 2.5, with category 7 selected, a
    		// logged-in agent a1 and language en: the base URL plus
    		// "?form=VoucherApps&action=nearby&claim_avail=S&lat=1.5&long=2.5&category_ids[]=7&agent=a1&lang=en".
    		String urlWithCategoryFilter = getResources().getString(R.string.app_url_api_hotelv2) + "?form=VoucherApps&action=nearby";
    		
    		// Any other mode sends claim_avail=N with the stored country ISO code, which is the
    		// text "null" when none was chosen.
    		if(listMode.equalsIgnoreCase("nearby")){
    		  urlWithCategoryFilter += "&claim_avail=S&lat=" + lat_value + "&long=" + lng_value;
    		}else{
		      urlWithCategoryFilter += "&claim_avail=N&country=" + selectedCountry ;
		    }
 	
 		  // Once filterCategories has entries, categoryIds is ignored and each selected item adds
 		  // its own repeated category_ids[] parameter; if none is selected, no category filter is
 		  // sent.
 		  if(filterCategories.size() == 0 && !categoryIds.isEmpty()){
        urlWithCategoryFilter += "&category_ids[]=" + categoryIds;
      }else{        
        for(int i = 0; i < filterCategories.size(); i++){
          CategoryFilter item = filterCategories.get(i);
          if(item.isSelected()){
            urlWithCategoryFilter += "&category_ids[]=" + item.getId();
          }
        }
      }
      
 		  // The agent parameter is added only when the login status read in onCreate equals "1".
 		  if(loginStatus.equals("1")){
 		    urlWithCategoryFilter += "&agent=" + agent;
 		  }
 		 
 		 String urlWithLangParam = appendLanguageParam(urlWithCategoryFilter);
		 System.out.print(urlWithLangParam);
		  
            HttpURLConnection con = null;
            try {
                URL url = new URL(urlWithLangParam);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod("GET");
                // getResponseCode sends the request; for an error status, getInputStream below
                // throws IOException, which the outer catch handles.
                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + urlWithLangParam);
                System.out.println("Response Code : " + responseCode);
 
                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
    			StringBuilder response = new StringBuilder();
    			String inputLine;
    			try {
    			while ((inputLine = in.readLine()) != null) {
    				response.append(inputLine);
		        }
 
    			} finally {
                in.close();
    			}
 
                
                System.out.println(response.toString());
                
             // parse the JSON results
     					try {
     						JSONObject jObject = new JSONObject(response.toString());  
                  if(jObject.getString("status").equals("OK")){
                    JSONArray results = jObject.getJSONObject("result").getJSONArray("posts");
                  }else{                       
                    // getString returns an object value as its JSON text, so a leading "{" means
                    // result is an object. For example, {"status":"FAIL","result":"none"} sets
                    // noResult, while a result of {"redirect":"login"} leaves noResult false and
                    // stores "login".
                    noResult = !jObject.getString("result").startsWith("{");
                    if (!noResult){
                      JSONObject temp = jObject.getJSONObject("result");                         
                      redirectUrl = temp.getString("redirect");   
                    }                       
                  }  						
     					}
     					catch (JSONException e) {
     						e.printStackTrace(); 
                hasError = true;
                // The raw response is appended to the parser message, so the alert shows what the
                // server sent.
                errorMessage = e.getMessage()+ response.toString();
     					}    
     					
            } catch (IOException e) {
            	Log.e("error", "cannot fetch data 1");
                
            	hasError = true;
              errorMessage = e.getMessage();
            } finally {
              if (con != null) {
                con.disconnect();
              }
            }
            // The outcome travels in the task's fields, not in this return value.
            return null;
        }

	        @Override
	        protected void onPostExecute(String fromWeb) {
	            super.onPostExecute(fromWeb);
	            progressDialog.dismiss();
	            
	            // The checks run in order: an error alert first, then a login redirect, then the
	            // empty message; any other outcome changes no view here.
	            if(hasError){
	              showAlert(errorMessage);
	            }else{
	              if(redirectUrl.equals("login")){
                checkAgentLogin();
              }else if(noResult){
                noItemLayout.setVisibility(View.VISIBLE);
              }
	            }
	        }

	    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	/**
	 * The menuRight item toggles the drawer on the right edge; other items get the default
	 * handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        if(id == R.id.menuRight){
			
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
	 * Re-reads the language on each resume so a change made on another screen is picked up, then
	 * rebuilds the drawer menus using the loginStatus read in onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		 SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);  
		  language = prefsLang.getString("language", "en");
     LocaleHelper.getLanguage(activityContext).equalsIgnoreCase(language);
		  localizedContext = LocaleHelper.updateLocale(activityContext, language); 
		  resources = localizedContext.getResources();
	    DrawerMenuController drawerController = new DrawerMenuController();
	    drawerController.init(activityContext, rvDrawer, rvAdditionalDrawer, loginStatus, drawerLayout);
	  }
  
	/**
	 * Styles exactly one of the two buttons as selected, using the same "nearby" test as the fetch
	 * task.
	 */
	public void updateTabButtons(){
    if(listMode.equalsIgnoreCase("nearby")){
      styleTabButton(true, btnNearby);
      styleTabButton(false, btnNationWide);
    }else{
      styleTabButton(false, btnNearby);
      styleTabButton(true, btnNationWide); 
    }
  }
  
  /**
   * A selected button gets a white fill with secondaryColor text, and an unselected one gets the
   * reverse; secondaryColor must be a string Color.parseColor accepts.
   */
  public void styleTabButton(boolean selected, Button button){
    if(!selected){
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      // The radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
      // corners, so the top corners are rounded by 15 px and the bottom ones stay square.
      shape.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });
      shape.setColor(Color.parseColor(secondaryColor));
      button.setBackgroundDrawable(shape);
      button.setTextColor(getResources().getColor(R.color.white));
    }else{
      GradientDrawable shape = new GradientDrawable();
      shape.setShape(GradientDrawable.RECTANGLE);
      shape.setCornerRadii(new float[] { 15, 15, 15, 15, 0, 0, 0, 0 });
      shape.setColor(getResources().getColor(R.color.white));
      button.setBackgroundDrawable(shape);
      button.setTextColor(Color.parseColor(secondaryColor)); 
    }
  }

  /**
   * Runs AgentChecker only when an agent id is stored, treating both an empty value and the text
   * "null" as none.
   */
  private void checkAgentLogin(){
    SharedPreferences prefs = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
    String agentId = prefs.getString("agent", "null");
    if(!agentId.equals("") && !agentId.equals("null")){
      new AgentChecker().check(activityContext);
    }
  }
  
  public void showAlert(String message){
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
    alertDialog.setTitle(" ");
    alertDialog.setMessage(message);
    alertDialog.setNegativeButton("OK", new CancelDialogClickListener32(Voucher_Claim_List.this));
    alertDialog.show();
  }

  /**
   * Also refreshes the language field. With "en" stored, "...&action=nearby" becomes
   * "...&action=nearby&lang=en"; an empty value or the text "null" leaves the URL unchanged. The
   * URL must already contain a query string, since the parameter begins with &.
   */
  public String appendLanguageParam(String url){
    SharedPreferences prefsLang = getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);  
    language = prefsLang.getString("language", "en");
    String result = url;

	if(!language.isEmpty()){
		if(!language.equalsIgnoreCase("null")){
	      result = result + "&lang=" + language;
	    }
	}

    return result;
  }
  
  /**
   * Builds a spinner dialog for any context and returns it already showing. A BadTokenException
   * from show, raised when the context has no usable window, is ignored and setup continues.
   */
  public static ProgressDialog createProgressDialog(Context mContext) { 
    ProgressDialog dialog = new ProgressDialog(mContext);
    try {
           dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);     
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable( android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
    return dialog;
  }
}
