/*
 * Hosts a payment page in a WebView: the HTML comes from the "html_payment" extra and loads with
 * no base URL, on a screen themed and localized from stored preferences like the other screens. It
 * also works out a booking URL: either from the "booking_engine" extra, forced to https, or, when
 * that extra is empty, from HotelDetailTask, which posts the company and hotel ids to the hotel
 * API on a background thread and parses the JSON reply. A notice popup starts hidden, and
 * PaymentBookingRunnable is posted on the main looper four seconds after creation.
 * showPaymentAlert builds a non-cancelable dialog whose buttons are handled by separate listener
 * classes. onResume rebuilds the drawer and runs the agent check for status "1".
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Webview_Payment_Booking extends AppCompatActivity {

	Context context, localizedContext;
	WebView webView;
	/**
	 * bookingUrl is set either in onCreate or by HotelDetailTask on a background thread; the task
	 * can also overwrite hotelId and bookingEngine.
	 */
	String agent, sessionStatus, hotelId, companyId, bookingEngine, bookingUrl, paymentHtml;
	RelativeLayout smallPopup;
	TextView messageText;
    /**
     * Stays empty unless the booking_engine extra is longer than five characters, in which case it
     * becomes "travel_package".
     */
    String bookingType = "";

    /**
     * AgentChecker runs only when the stored agent is neither empty nor the literal "null"
     * default.
     */
    private void checkAgentSession() {
		SharedPreferences LoginPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		String LoginAgentDataUser = LoginPreferences.getString("agent", "null");
		if (!LoginAgentDataUser.equals("") && !LoginAgentDataUser.equals("null")) {
			new AgentChecker().check(context);
		}
	}

	/**
	 * The dialog cannot be dismissed with back or an outside touch, so it closes only through its
	 * listeners, which receive the dialog for that purpose. The message comes from the localized
	 * resources, so onCreate must already have set resources.
	 */
	public void showPaymentAlert(){
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_payment_alert, null);
		alertDialog.setView(layout);

		Button btnConfirm = layout.findViewById(R.id.btnconfirm);
		TextView descItem = layout.findViewById(R.id.txtItem);			 

		descItem.setText(resources.getString(R.string.do_not_close_the_page_until_transaction_complete));

		alertDialog.setCancelable(false);		
		alertDialog.show();

		GradientDrawable sd_2 = new GradientDrawable();
		sd_2.setShape(GradientDrawable.RECTANGLE);
		// Eight values give an x and a y radius for each of the four corners, here 10 px each;
		// secondaryColor must be a parseable color string.
		sd_2.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
		sd_2.setColor(Color.parseColor(secondaryColor));
		btnConfirm.setBackgroundDrawable(sd_2);

		btnConfirm.setOnClickListener(new PaymentBookingConfirmListener(this, alertDialog));
		alertDialog.setOnCancelListener(new PaymentCancelListener(this, alertDialog));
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_payment_booking);

		context = Webview_Payment_Booking.this;
		
		Bundle extras = getIntent().getExtras();
		// The extras must be present. booking_engine defaults to "", so the length and equality
		// checks below cannot meet null, while the other three values may be null.
		paymentHtml = extras.getString("html_payment");
		hotelId = extras.getString("hotel_id");
		companyId = extras.getString("company_id");
		bookingEngine = extras.getString("booking_engine", "");

		System.out.println("The html payment: "+paymentHtml);

		if (bookingEngine.length() > 5) bookingType = "travel_package";
		
		loginPage = new LoginPage();
		sessionStatus = loginPage.getLoginValue(context, "status");
		Log.d("status", sessionStatus);

		SharedPreferences LoginPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		agent = LoginPreferences.getString("agent", "null");

		// color theme
		SharedPreferences colorPreferences = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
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
		toggle.setDrawerIndicatorEnabled(false);
		
		drawerList = findViewById(R.id.rv_drawer);
		additionalDrawerList = findViewById(R.id.rv_additional_drawer);

		// language
		SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languagePreferences.getString("language", "en");

		String currentLang = LocaleHelper.getLanguage(context);
		currentLang.equalsIgnoreCase(language);

		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();

	    // ADJUST_RESIZE shrinks the layout when the keyboard opens, so payment form fields stay
	    // above it.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    
		webView = findViewById(R.id.webView);
		
		smallPopup = findViewById(R.id.small_popup);
		messageText = findViewById(R.id.txtMessage);
	    // This needs the localized resources assigned just above.
	    messageText.setText(resources.getString(R.string.do_not_close_the_page_until_transaction_complete));
	    
		if (bookingEngine.equals("")) {
			// THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of queuing it
			// on the default serial executor.
			new HotelDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if (bookingEngine.startsWith("https://")) {
		    	bookingUrl = bookingEngine;
		    } else {
		    	bookingUrl = bookingEngine.replace("http://", "https://");
		    }
		}

		PaymentJsBridge jsbridge = new PaymentJsBridge(context);
		webView.addJavascriptInterface(jsbridge, "AndroidFunction");
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);

		// With a null base the page's origin is about:blank, so relative links in the payment HTML
		// have no host to resolve against.
		webView.loadDataWithBaseURL(null, paymentHtml, "text/html", "UTF-8", null);

        webView.setWebViewClient(new SslErrorWebViewClient());
		webView.setWebChromeClient(new PaymentWebChromeClient2(this));
		
		smallPopup.setVisibility(View.GONE);
		smallPopup.setOnClickListener(new PaymentBookingClickListener(this));
		
		// A main-looper handler lets the runnable touch views; it fires 4000 ms after onCreate and
		// holds this activity until then.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new PaymentBookingRunnable(this), 4000);
		
		LinearLayout btnExit = findViewById(R.id.btnExit);
		LinearLayout btnBack = findViewById(R.id.btnBack);
		
		btnBack.setOnClickListener(new PaymentWebviewCloseListener(this));
		btnExit.setOnClickListener(new BookingHomeListener(this));
	}
	ArrayList<KeyValue> drawerItems = new ArrayList<>();

	/**
	 * On a reply with status "OK", the task copies result.hotel_id and result.booking_engine into
	 * the activity and builds bookingUrl with the same https rule as onCreate. Any other status
	 * stores the reply's message in resultMessage. The task returns null; its output is the outer
	 * fields it writes.
	 */
	public class HotelDetailTask extends AsyncTask<String, String, String>
    {
    	String resultMessage;

    	@Override
		protected void onPreExecute() {
		}
	
		@Override
        protected String doInBackground(String... args) {

			// Form body with a leading '&'; for example, company 7 and hotel 12 give
			// "&company_id=7&hotel_id=12". Content-Length counts the UTF-8 bytes of this string.
			String urlParameters = "&company_id="+companyId+"&hotel_id="+hotelId;
			byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
			int postDataLength = postData.length;
			String url = getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=hoteldetail";

			HttpsURLConnection connection = null;
			BufferedReader in = null;
			try {
				URL urlPath = new URL(url);

				// The app_url_api_hotel resource must be an https URL, because the cast needs an
				// HttpsURLConnection.
				connection = (HttpsURLConnection) urlPath.openConnection();

				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("charset", "utf-8");
				connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));

				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				// getResponseCode sends the request and waits; for error statuses getInputStream
				// throws an IOException, which the outer catch logs.
				int responseCode = connection.getResponseCode();
				System.out.println("\nSending 'POST' request to URL : " + url);
				System.out.println("Post parameters : " + urlParameters);
				System.out.println("Response Code : " + responseCode);

				in = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();

				// readLine strips line breaks, so a multi-line JSON reply is joined into one
				// string, which still parses.
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}

				in.close();

				//print result
				System.out.println("Result : " + response.toString());

				try 
				{
					JSONObject main = new JSONObject(response.toString());

					// A reply without "status" throws a JSONException, caught below, and leaves
					// every field untouched.
					if(main.getString("status").equals("OK"))
					{
						resultMessage = "none";
						String jsonString = main.toString();
						JSONObject obj = new JSONObject(jsonString);
						JSONObject result = obj.getJSONObject("result");
						hotelId = result.getString("hotel_id");
						bookingEngine = result.getString("booking_engine");
						if (bookingEngine.startsWith("https://")) {
					    	bookingUrl = bookingEngine;
					    } else {
					    	bookingUrl = bookingEngine.replace("http://", "https://");
					    }
					}
					else
					{
						resultMessage = main.getString("message");
					}
				}
				catch (JSONException e) {
					Log.e("error", "cannot fetch data 0" + e);
				}
			} catch (IOException e) {
				Log.e("error", "cannot fetch data 1" + e);
			} finally {
				// This runs on every path: closing the reader a second time after the close above
				// has no effect, and disconnect releases the connection even when parsing or I/O
				// failed.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e("error", "cannot close reader" + e);
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
        }

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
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
       
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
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
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		SharedPreferences languagePreferences = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
		language = languagePreferences.getString("language", "en");

		String currentLang = LocaleHelper.getLanguage(context);
		currentLang.equalsIgnoreCase(language);

		localizedContext = LocaleHelper.updateLocale(context, language);
		resources = localizedContext.getResources();

		DrawerMenuController controller = new DrawerMenuController();
		controller.init(context, drawerList, additionalDrawerList, sessionStatus, drawerLayout);

		if (sessionStatus.equals("1")) {
			checkAgentSession();
        }
	}
	
	/**
	 * Exposed to page scripts as AndroidFunction; only its annotated methods can be called, and
	 * the toasts use the activity context.
	 */
	public class PaymentJsBridge {

		Context context;
		PaymentJsBridge(Context context)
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

	class SslErrorWebViewClient extends WebViewClient {

		/**
		 * The private constructor is still reachable from the enclosing activity, which creates
		 * the only instance in onCreate.
		 */
		private SslErrorWebViewClient() {}

		// certificate problems are handled by the platform, which cancels the load
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}
	}

	LoginPage loginPage;
	DrawerLayout drawerLayout;
	RecyclerView drawerList, additionalDrawerList;
	/**
	 * These are filled in onCreate; navTopColor tints the toolbar and secondaryColor fills the
	 * dialog button.
	 */
	String primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor,
			dashboardColor, navTopColor, logoColor, iconColor, toolbarColor, language;
	int transparency;
	Resources resources;
}
