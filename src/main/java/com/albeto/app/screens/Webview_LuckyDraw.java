/*
 * Shows a lucky-draw page in a WebView, with the toolbar tinted from the stored color theme,
 * strings taken from the stored language, and a right-hand drawer menu. onCreate reads the "URL"
 * extra and loads it either as a web address or as inline HTML sent in Base64, after registering a
 * JavaScript bridge and the page clients. onResume re-reads the language, rebuilds the drawer
 * through DrawerMenuController, and runs the agent check when the login status is "1". Back
 * navigation walks the WebView history before the activity closes. The static helpers delete the
 * app cache directory tree.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.util.ArrayList;

public class Webview_LuckyDraw extends AppCompatActivity {

	Context context, localizedContext;

	WebView webView;
	
	String language, agent, sessionStatus, url;
	
	/**
	 * Hands the whole cache directory, including the directory itself, to deleteRecursive; any
	 * exception is printed and swallowed, so callers get no signal of failure.
	 */
	public static void clearAppCache(Context context) {
	    try {
	        deleteRecursive(context.getCacheDir());
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * Depth-first delete: children go before their parent, because File.delete removes only empty
	 * directories. The first child that fails stops the walk and returns false, which leaves its
	 * siblings and the parent in place. Example: directory a holding file b deletes b, then a, and
	 * returns true.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
	        for (String child : fileOrDirectory.list())
	            if (!deleteRecursive(new File(fileOrDirectory, child)))
	                return false;
	        return fileOrDirectory.delete();
	    }

	    if (fileOrDirectory != null && fileOrDirectory.isFile())
	        return fileOrDirectory.delete();

	    // Reached for null, or for a path that is neither a file nor a directory, such as one that
	    // does not exist.
	    return false;
	}

    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
	RelativeLayout btnCollect;
	LinearLayout btnBack, btnExit;
	ImageView btnRefresh;

	/**
	 * AgentChecker runs only when a real agent value was saved, that is, one that is neither empty
	 * nor the literal "null" default.
	 */
	private void checkAgentSession() {
    	SharedPreferences LoginPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
    	String LoginAgentDataUser = LoginPreferences.getString("agent", "null");
    	if (!LoginAgentDataUser.equals("") && !LoginAgentDataUser.equals("null")) {
			new AgentChecker().check(context);
    	}
    }
	
	/**
	 * Same rule as the back key: go back one page in the WebView history, and close the activity
	 * only when no history remains.
	 */
	public void goBackOrFinish() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.webview_lucky);

		context = Webview_LuckyDraw.this;
		
		// The launching intent must carry extras with a "URL" key, because url is dereferenced by
		// startsWith below.
		Bundle extras = getIntent().getExtras();
		url = extras.getString("URL");

		loginPage = new LoginPage();
		sessionStatus = loginPage.getLoginValue(context, "status");
		Log.d("status", sessionStatus);

		SharedPreferences LoginPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		agent = LoginPreferences.getString("agent", "null");

		// color theme
		SharedPreferences colorPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
		// Every color defaults to the literal "null". navTopColor goes to Color.parseColor, which
		// needs a valid color string, so the theme must be stored before this screen opens.
		primaryColor = colorPreferences.getString("primary", "null");
		secondaryColor = colorPreferences.getString("secondary", "null");
		tertiaryColor = colorPreferences.getString("tertiary", "null");
		buttonColor = colorPreferences.getString("button", "null");
		titleColor = colorPreferences.getString("title", "null");
		dashboardColor = colorPreferences.getString("dashboard", "null");
		navTopColor = colorPreferences.getString("nav_top", "null");
		logoColor = colorPreferences.getString("logo", "null");
		iconColor = colorPreferences.getString("icon", "null");
		toolbarColor = colorPreferences.getString("toolbar", "null");
		transparency = colorPreferences.getInt("transparent",0);

		Toolbar myToolbar = findViewById(R.id.toolbar);
		myToolbar.setBackgroundColor(Color.parseColor(navTopColor));
		myToolbar.setTitle("");
		setSupportActionBar(myToolbar);

		drawerLayout = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
				myToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawerLayout.addDrawerListener(toggle);
		 
		toggle.syncState();
		// The indicator is disabled after syncing, so the toolbar shows no drawer icon; the drawer
		// opens only through the menuRight item.
		toggle.setDrawerIndicatorEnabled(false);
		
		drawerList = findViewById(R.id.rv_drawer);
		additionalDrawerList = findViewById(R.id.rv_additional_drawer);

		// language
		SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languagePreferences.getString("language", "en");

		String currentLang = LocaleHelper.getLanguage(context);
		currentLang.equalsIgnoreCase(language);

		// resources comes from a context set to the stored language, which defaults to "en".
		// onResume refreshes it so later language changes apply.
		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();

	    // ADJUST_PAN pans the window when the keyboard opens, so the page is not resized.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	    
		webView = findViewById(R.id.webView);
		
		progressBar = findViewById(R.id.awv_progressBar);
		
		btnBack = findViewById(R.id.btnBack);
		btnExit = findViewById(R.id.btnExit);
		
		swipeRefresh = findViewById(R.id.swipe_refresh_layout);
		btnRefresh = findViewById(R.id.btnRefresh);
		// The refresh and back buttons start hidden; swipe-to-refresh is the visible way to
		// reload.
		btnRefresh.setVisibility(View.GONE);
		btnBack.setVisibility(View.GONE);

		btnCollect = findViewById(R.id.btnCollect);
		btnCollect.setOnClickListener(new LuckyDrawHistoryClickListener(this));
		
		System.out.println("WEBVIEW RECEIVED URL  " + url);

		LuckyDrawJsBridge jsbridge = new LuckyDrawJsBridge(context);
		// The bridge is registered before any load, so page scripts can call
		// AndroidFunction.showHTML and AndroidFunction.showToast.
		webView.addJavascriptInterface(jsbridge, "AndroidFunction");
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// a value that is not a link is treated as inline HTML
		if(url.startsWith("http")){
			webView.loadUrl(url);
		} else {
			// Base64 encoding avoids having to escape characters such as '#' or '%' that plain
			// loadData would misread. The bytes use the platform default charset, and NO_PADDING
			// leaves off the trailing '=' characters.
			String base64 = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
			webView.loadData(base64, "text/html", "base64");
		}

		btnRefresh.setOnClickListener(new LuckyDrawWebviewReloadListener(this, jsbridge));
		swipeRefresh.setOnRefreshListener(new WebViewRefreshListener(this, jsbridge));
		
		webView.setWebViewClient(new LuckyDrawWebViewClient(this));

		webView.setWebChromeClient(new ConsoleWebChromeClient(this));

		btnBack.setOnClickListener(new LuckyDrawClickListener(this));
		btnExit.setOnClickListener(new LuckyDrawCloseListener(this));
	}

	ArrayList<KeyValue> drawerItems = new ArrayList<>();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_main, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
        if (id == R.id.menuRight) {
        	// menuRight toggles the right-side drawer, and returning true marks the event as
        	// handled.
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
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// This repeats the locale setup from onCreate, so a language changed on another screen
		// takes effect when the user returns here.
		SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languagePreferences.getString("language", "en");

		String currentLang = LocaleHelper.getLanguage(context);
		currentLang.equalsIgnoreCase(language);

		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();

		DrawerMenuController controller = new DrawerMenuController();
		// The drawer is rebuilt on every resume with the status read in onCreate.
		controller.init(context, drawerList, additionalDrawerList, sessionStatus, drawerLayout);

		if (sessionStatus.equals("1")) {
	        checkAgentSession();
        }
	}
	
	/**
	 * Only methods annotated with JavascriptInterface are reachable from page scripts; the stored
	 * context is the activity and is used for toasts.
	 */
	public class LuckyDrawJsBridge {

		Context context;
		LuckyDrawJsBridge(Context context)
		{
			this.context = context;
		}

	    @JavascriptInterface
	    public void showHTML(String html) {
	        System.out.println(html);
	    }
	    
	    @JavascriptInterface
	    public void showToast(String toast) {
	        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	    }
	    
	}

	/**
	 * These are filled in onCreate; navTopColor is the only one this screen applies.
	 */
	String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor,
			dashboardColor, navTopColor, logoColor, iconColor, toolbarColor;
	int transparency;
	Resources resources;
	DrawerLayout drawerLayout;
	RecyclerView drawerList, additionalDrawerList;
	LoginPage loginPage;
}
