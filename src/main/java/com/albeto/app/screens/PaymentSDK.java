/*
 * Runs a MOLPay payment and reports the result to the app's servers. onCreate reads the checkout
 * values that loadParams loads from the "Params" preferences and starts MOLPayActivity with them.
 * onActivityResult parses the returned transactionResult JSON, shows success or failure, and
 * starts a chain of AsyncTasks: status 00 runs SuccessReturnTask, then CartClearTask, then
 * OrderCallbackTask, and status 11 runs FailureReturnTask, then RewardCallbackTask. Each task
 * starts the next from onPostExecute on the main thread. The return tasks fill the activity's
 * payment_response fields, which the callback tasks later post, so this order matters.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.molpay.molpayxdk.MOLPayActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSDK extends AppCompatActivity {
	String sessionId;
	String sellerId;
	LinearLayout backButton;
	ImageView errorImage;
	ImageView successImage;
	TextView messageText;
	LoginPage loginPage;
	/**
	 * Login status taken from LoginPage in loadParams; onCreate sets it to "" first, and
	 * loadParams then overwrites it.
	 */
	String status;
	String platform;
	/**
	 * Set to this activity in loadParams; the dialogs built in onPreExecute and showError use it,
	 * so loadParams must run before any task starts.
	 */
	Context context;
	String checksum;
	/**
	 * Holds the gateway's error_message when transactionResult has neither status_code nor Error;
	 * it is then shown in messageText.
	 */
	String errorMessage = "";
	//MOLPAY
	String username;
	String password;
	String appName;
	String verificationKey;
	String amount;
	String orderId;
	String currency;
	String country;
	String billDescription;
	String channel;
	String billName;
	String billEmail;
	String billMobile;
	String merchantId;
	String payRewardId;
	/**
	 * Appended unencoded to the gateway return URL as the agent query value by both return tasks.
	 */
	String agent;
	//Return URL
	String txnId;
	/**
	 * This group is filled from transactionResult in onActivityResult, for status 00 or 11 only.
	 * returnData then reads it to build the body posted back to the gateway.
	 */
	String payDate;
	String returnOrderId;
	String resultAmount;
	String statusCode;
	String returnChannel;
	String errDesc;
	String appCode;
	String pInstruction;
	String msgType;
	String securedVerified;
	//Callback URL
	String orderActionId;
	/**
	 * This group is filled by a return task from the server's payment_response object and posted
	 * by OrderCallbackTask or RewardCallbackTask. onCreate sets each to "" so the callback body
	 * holds empty values, not "null", when payment_response is absent.
	 */
	String paymentTxnId;
	String paymentStatus;
	String provider;
	String paymentCode;
	String callbackOrderId;
	String paymentSellerId;
	String dateInsert;
	String paymentKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_sdk);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		// Resets the login status and the callback fields for this activity instance before
		// loadParams reads the stored values; orderActionId is reset here and then overwritten by
		// loadParams.
		status = "";
		orderActionId = "";
		paymentTxnId = "";
		paymentStatus = "";
		provider = "";
		paymentCode = "";
		paymentSellerId = "";
		dateInsert = "";
		paymentKey = "";
		callbackOrderId = "";
		
		// loadParams must run before the parameter map is built, because every mp_ value below
		// except the two mode flags is read from the fields it sets.
		loadParams();
		errorImage = findViewById(R.id.img_error);
		successImage = findViewById(R.id.img_success);
		messageText = findViewById(R.id.txtMessage);
		backButton = findViewById(R.id.btn_back);
		
		System.out.println("Run here 174?");
		
		//MOLPAY
		HashMap<String, Object> parms = new HashMap<>();
		parms.put("mp_amount", amount);
		parms.put("mp_username", username);
		parms.put("mp_password", password);
		parms.put("mp_merchant_ID", merchantId);
		parms.put("mp_app_name", appName);
		parms.put("mp_order_ID", orderActionId);
		parms.put("mp_currency", currency);
		parms.put("mp_country", country);
		parms.put("mp_verification_key", verificationKey);
		parms.put("mp_channel", channel);
		parms.put("mp_bill_description", billDescription);
		parms.put("mp_bill_name", billName);
		parms.put("mp_bill_email", billEmail);
		parms.put("mp_bill_mobile", billMobile);
		// These two flags are Boolean false, unlike the string values above.
		parms.put("mp_sandbox_mode", false);
		parms.put("mp_dev_mode", false);
		
		Intent payment = new Intent(this, MOLPayActivity.class);
        payment.putExtra("paymentDetails",parms);
        // Request code 9999 is the only one onActivityResult handles; a result with any other code
        // is ignored there.
        startActivityForResult(payment, 9999);
	}
	
	public void loadParams() {
		// context must be set here before any dialog or task uses it.
		context = this;
		
		loginPage = new LoginPage();
		status = loginPage.getLoginValue(context, "status");
		Log.d("status", status);
		
		// Every value falls back to the literal string "null" when its key is absent, so later
		// checks such as redirectToLogin compare against "null" as well as "".
		SharedPreferences sp2 = getSharedPreferences("Params", Context.MODE_PRIVATE);
		username = sp2.getString("username", "null");
		password = sp2.getString("password", "null");
		appName = sp2.getString("app_name", "null");
		verificationKey = sp2.getString("verification_key", "null");
		amount = sp2.getString("amount", "null");
		orderId = sp2.getString("order_id", "null");
		currency = sp2.getString("currency", "null");
		country = sp2.getString("country", "null");
		billDescription = sp2.getString("bill_description", "null");
		channel = sp2.getString("channel", "null");
		billName = sp2.getString("bill_name", "null");
		billEmail = sp2.getString("bill_email", "null");
		billMobile = sp2.getString("bill_mobile", "null");
		merchantId = sp2.getString("merchant_id", "null");
		payRewardId = sp2.getString("pay_reward_id", "null");
		agent = sp2.getString("agent", "null");
		platform = sp2.getString("platform", "null");
		sellerId = sp2.getString("seller_id", "null");
		sessionId = sp2.getString("session_id", "null");
		orderActionId = sp2.getString("order_action_id", "null");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent iin) 
    {
            super.onActivityResult(requestCode, resultCode, iin);
            // Only RESULT_OK is parsed. Any other result code shows a failure and sets a
            // listener on the back button.
            if (requestCode == 9999) {
            	if (resultCode == Activity.RESULT_OK) {
            		Log.d("MOLPAY", "MOLPay result = " + iin.getStringExtra("transactionResult"));
            		TextView tvResult = findViewById(R.id.resultTV);
                    System.out.println("Value sdk: " + iin.getStringExtra("transactionResult"));
                    try {
                    	// A malformed transactionResult, or a missing key in a branch below,
                    	// throws JSONException. The catch shows a failure and sets a listener on
                    	// the back button; no task starts.
                    	JSONObject result = new JSONObject(iin.getStringExtra("transactionResult"));
                    	// The key set picks the branch. For example, {"status_code":"00",...}
                    	// shows success and posts the result, {"status_code":"11",...} shows
                    	// failure and posts it, and {"Error":"Cancelled"} shows "Cancelled" with
                    	// no post.
                    	if (result.has("status_code")) {
                    		statusCode = result.getString("status_code");
                    		// For 00 and 11 all twelve keys must be present; if any is missing,
                    		// getString throws, and the catch shows failure before any task
                    		// starts.
                    		if (statusCode.equalsIgnoreCase("00")) {
                    			txnId = result.getString("txn_ID");
                    			payDate = result.getString("paydate");
                    			returnOrderId = result.getString("order_id");
                    			resultAmount = result.getString("amount");
                    			statusCode = result.getString("status_code");
                    			returnChannel = result.getString("channel");
                    			errDesc = result.getString("err_desc");
                    			appCode = result.getString("app_code");
                    			checksum = result.getString("chksum");
                    			pInstruction = result.getString("pInstruction");
                    			msgType = result.getString("msgType");
                    			securedVerified = result.getString("mp_secured_verified");
                    			errorImage.setVisibility(View.GONE);
                    			successImage.setVisibility(View.VISIBLE);
                    			messageText.setText(returnChannel + " transaction successful");
                    			// Starts the success chain. The back button gets no listener here;
                    			// OrderCallbackTask sets it when the chain ends.
                    			new SuccessReturnTask().execute();
                    		} else if (statusCode.equalsIgnoreCase("11")) {
                    			txnId = result.getString("txn_ID");
                    			payDate = result.getString("paydate");
                    			returnOrderId = result.getString("order_id");
                    			resultAmount = result.getString("amount");
                    			statusCode = result.getString("status_code");
                    			returnChannel = result.getString("channel");
                    			errDesc = result.getString("err_desc");
                    			appCode = result.getString("app_code");
                    			checksum = result.getString("chksum");
                    			pInstruction = result.getString("pInstruction");
                    			msgType = result.getString("msgType");
                    			securedVerified = result.getString("mp_secured_verified");
                    			errorImage.setVisibility(View.VISIBLE);
                    			successImage.setVisibility(View.GONE);
                    			messageText.setText(returnChannel + " transaction unsuccessful");
                    			// Starts the failure chain. RewardCallbackTask sets the
                    			// back-button listener when it finishes.
                    			new FailureReturnTask().execute();
                    		} else {
                    			successImage.setVisibility(View.GONE);
                    			errorImage.setVisibility(View.VISIBLE);
                    			messageText.setText("Transaction Unsuccessful");
                    			backButton.setOnClickListener(new PaymentStartListener(this));
                    		}
                    	} else if (result.has("Error")) {
                    		successImage.setVisibility(View.GONE);
                    		errorImage.setVisibility(View.VISIBLE);
                			messageText.setText(result.getString("Error"));
                			backButton.setOnClickListener(new OpenProductClickListener(this));
                    	} else {
                    		// Neither status_code nor Error is present, so error_message is
                    		// required; without it getString throws and the catch shows the
                    		// generic failure text.
                    		errorMessage = result.getString("error_message");
                    		successImage.setVisibility(View.GONE);
                    		errorImage.setVisibility(View.VISIBLE);
                			messageText.setText(errorMessage);
                			backButton.setOnClickListener(new OpenProductClickListener(this));
                    	}
                    } catch (JSONException e) {
                            e.printStackTrace();
                            successImage.setVisibility(View.GONE);
                            errorImage.setVisibility(View.VISIBLE);
                            messageText.setText("Transaction Unsuccessful");
                            backButton.setOnClickListener(new OpenProductClickListener(this));
                    }
            	} else {
            		successImage.setVisibility(View.GONE);
            		errorImage.setVisibility(View.VISIBLE);
            		messageText.setText("Transaction Unsuccessful");
            		backButton.setOnClickListener(new OpenProductClickListener(this));
            	} // if (resultCode == RESULT_OK)
            } // if (requestCode == 9999)
    } //onActivityResult
	
	/**
	 * super is not called, so the system back key does nothing on this screen; leaving goes
	 * through backButton, whose listener is set per outcome.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Shows a task's IOException message; the OK button is handled by CancelPaymentListener.
	 */
	public void showError(String error) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(" ");
        b.setMessage(error);
        b.setNegativeButton("OK", new CancelPaymentListener(this));
        AlertDialog a = b.create();
        // The window is shown with FLAG_NOT_FOCUSABLE and the flag is cleared right after show, so
        // the dialog becomes focusable only once it is on screen.
        a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        		WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        a.show();
        a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
	
	/**
	 * Builds a non-cancelable progress dialog with a transparent background and the progressdialog
	 * layout; the tasks call show on the result again in onPreExecute.
	 */
	public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        
        // show throws BadTokenException when the context's window can no longer host a dialog; it
        // is swallowed so the dialog is still configured and returned.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // setContentView runs after show here, so the custom layout replaces the default progress
        // content.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
	
	/**
	 * The gateway's result as SuccessReturnTask and FailureReturnTask post it, each value
	 * form-encoded. The amount sent is the stored one from loadParams, not resultAmount from the
	 * gateway.
	 */
	String returnData() {
		// Every pair starts with "&", so the body begins with "&txn_ID=", for example
		// "&txn_ID=123&paydate=...".
		String data = "";
		data += "&txn_ID=" + FO_Home.encode(txnId);
		data += "&paydate=" + FO_Home.encode(payDate);
		data += "&order_id=" + FO_Home.encode(returnOrderId);
		data += "&amount=" + FO_Home.encode(amount);
		data += "&status_code=" + FO_Home.encode(statusCode);
		data += "&channel=" + FO_Home.encode(returnChannel);
		data += "&err_desc=" + FO_Home.encode(errDesc);
		data += "&app_code=" + FO_Home.encode(appCode);
		data += "&chksum=" + FO_Home.encode(checksum);
		data += "&pInstruction=" + FO_Home.encode(pInstruction);
		data += "&msgType=" + FO_Home.encode(msgType);
		data += "&mp_secured_verified=" + FO_Home.encode(securedVerified);
		return data;
	}

	/**
	 * First task of the status-00 chain. It posts returnData to the gateway's return action. If
	 * the reply has status OK and a payment_response, it copies that response into the activity
	 * fields for OrderCallbackTask.
	 */
	public class SuccessReturnTask extends AsyncTask<String, String, String> {
		 
        ProgressDialog dialog;
        String status;
        String message;
        /**
         * Set only on IOException; onPostExecute then shows the error and stops the chain.
         */
        boolean failed = false;
        String errorMessage = "";
        /**
         * Starts empty, so onPostExecute takes the branch that starts the next task unless this is
         * set to "login".
         */
        String action = "";
        
        protected String doInBackground(String... params) {
        	String data = returnData();
        	
        	// Content-Length counts UTF-8 bytes, and the body is written as the same UTF-8 bytes.
        	int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
        	
        	// agent is appended without encoding, so a value with spaces or "&" changes the query.
        	String urlString = "https://gateway.example/payment/api.php?action=return&agent=" + agent;
            
	        HttpsURLConnection connection = null;
	        try {
	        	
	        	URL myUrl = new URL(urlString);
	        	connection =(HttpsURLConnection)
	        		myUrl.openConnection();

	        	connection.setRequestMethod("POST");
	        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	connection.setRequestProperty("charset", "utf-8");
	        	connection.setRequestProperty("Content-Length", Integer.toString( dataLength ));
	        	connection.setDoOutput(true);

	        	DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
	        	wr.write( data.getBytes(Charset.forName("UTF-8")) );
	        	wr.flush();
	        	wr.close();
	        	
	        	// getResponseCode sends the request and reads the status line. For an HTTP error
	        	// status, the getInputStream call below throws IOException, which lands in the
	        	// outer catch and sets failed.
	        	int responseCode = connection.getResponseCode();
	        	System.out.println("\nSending 'POST' request to URL : " + urlString);
	        	System.out.println("Post parameters : " + data);
	        	System.out.println("Response Code : " + responseCode);
	        	
	        	
	        	BufferedReader in = new BufferedReader(
	    		        new InputStreamReader(connection.getInputStream()));
	        	String inputLine;
	        	StringBuilder r = new StringBuilder();

	        	// readLine drops line breaks, so a multi-line JSON reply is joined into one string
	        	// that still parses.
	        	while ((inputLine = in.readLine()) != null) {
	        		r.append(inputLine);
	        	}
	        	in.close();
	        	Log.d("result", r.toString());
	        	//print result
	        	System.out.println("Result : " + r.toString());
            	
            	// A reply that is not JSON or lacks status or message is only logged. failed stays
            	// false, so the chain continues with the callback fields as they were.
            	try {
            		JSONObject data2 = new JSONObject(r.toString());
            		if (data2.getString("status").equals("OK")) {
            			this.status = "none";
            			this.message = data2.getString("message");
            			JSONObject result = data2.getJSONObject("result");
            			// Without payment_response, the eight fields keep the empty values set in
            			// onCreate, and OrderCallbackTask posts them empty.
            			if (result.has("payment_response")) {
	            			JSONObject res = result.getJSONObject("payment_response");
	            			paymentTxnId = res.getString("txn_id");
	            			paymentStatus = res.getString("status");
	            			provider = res.getString("provider");
	            			paymentCode = res.getString("code");
	            			callbackOrderId = res.getString("order_id");
	            			paymentSellerId = res.getString("seller_id");
	            			dateInsert = res.getString("date_insert");
	            			paymentKey = res.getString("key");
            			}
            		} else {
            			this.status = data2.getString("message");
            		}
            	} catch(JSONException e) {
        			Log.e("error","cannot fetch data 0" + e);
        		}
            	
            	

	        } catch (IOException e) {
	        	this.failed = true;
	        	this.errorMessage = e.getMessage();
	        	Log.e("error","cannot fetch data 1" + e);
	        } finally {
	        	// The connection is disconnected on both success and IOException.
	        	if (connection != null) {
	        		connection.disconnect();
	        	}
	        }
            
            return null;
        }
 
        protected void onPreExecute() {
            //get new instance of progress dialog
        	dialog = createProgressDialog(context);
            dialog.show();
        }

        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
            // The dialog is dismissed before the next task creates its own, so only one progress
            // dialog shows at a time.
            dialog.dismiss();
            if (this.failed) {
            	showError(this.errorMessage);
            } else {
            	if (this.action.equals("login")) {
            		redirectToLogin();
            	} else {
            		// Runs on the main thread after doInBackground, so the payment_response fields
            		// written there are in place when the next task reads them.
            		new CartClearTask().execute();
            	}
	        }
        }
    }
	
	/**
	 * First task of the status-11 chain. It sends the same return post as SuccessReturnTask and
	 * fills the same payment_response fields, then hands off to RewardCallbackTask instead of
	 * clearing the cart.
	 */
	public class FailureReturnTask extends AsyncTask<String, String, String> {
		 
        ProgressDialog dialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";
        String action = "";
        
        protected String doInBackground(String... params) {
        	String data = returnData();
        	
        	int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
        	
        	String urlString = "https://gateway.example/payment/api.php?action=return&agent=" + agent;
            
	        HttpsURLConnection connection = null;
	        try {
	        	
	        	URL myUrl = new URL(urlString);
	        	connection =(HttpsURLConnection)
	        		myUrl.openConnection();

	        	connection.setRequestMethod("POST");
	        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	connection.setRequestProperty("charset", "utf-8");
	        	connection.setRequestProperty("Content-Length", Integer.toString( dataLength ));
	        	connection.setDoOutput(true);

	        	DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
	        	wr.writeBytes( data );
	        	wr.flush();
	        	wr.close();
	        	
	        	int responseCode = connection.getResponseCode();
	        	System.out.println("\nSending 'POST' request to URL : " + urlString);
	        	System.out.println("Post parameters : " + data);
	        	System.out.println("Response Code : " + responseCode);
	        	
	        	
	        	BufferedReader in = new BufferedReader(
	    		        new InputStreamReader(connection.getInputStream()));
	        	String inputLine;
	        	StringBuilder r = new StringBuilder();

	        	while ((inputLine = in.readLine()) != null) {
	        		r.append(inputLine);
	        	}
	        	in.close();
	        	Log.d("result", r.toString());
	        	//print result
	        	System.out.println("Result : " + r.toString());
            	
            	try {
            		JSONObject data2 = new JSONObject(r.toString());
            		// As in SuccessReturnTask, a non-OK status only records the message; the chain
            		// still continues unless an IOException occurred.
            		if (data2.getString("status").equals("OK")) {
            			this.status = "none";
            			this.message = data2.getString("message");
            			JSONObject result = data2.getJSONObject("result");
            			if (result.has("payment_response")) {
	            			JSONObject res = result.getJSONObject("payment_response");
	            			paymentTxnId = res.getString("txn_id");
	            			paymentStatus = res.getString("status");
	            			provider = res.getString("provider");
	            			paymentCode = res.getString("code");
	            			callbackOrderId = res.getString("order_id");
	            			paymentSellerId = res.getString("seller_id");
	            			dateInsert = res.getString("date_insert");
	            			paymentKey = res.getString("key");
            			}
            		} else {
            			this.status = data2.getString("message");
            		}
            	} catch(JSONException e) {
        			Log.e("error","cannot fetch data 0" + e);
        		}
            	
            	

	        } catch (IOException e) {
	        	this.failed = true;
	        	this.errorMessage = e.getMessage();
	        	Log.e("error","cannot fetch data 1" + e);
	        } finally {
	        	if (connection != null) {
	        		connection.disconnect();
	        	}
	        }
            
            return null;
        }
 
        protected void onPreExecute() {
            //get new instance of progress dialog
        	dialog = createProgressDialog(context);
            dialog.show();
        }

        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
            dialog.dismiss();
            if (this.failed) {
            	showError(this.errorMessage);
            } else {
            	if (this.action.equals("login")) {
            		redirectToLogin();
            	} else {
            		// The failure path skips the cart clear and goes straight to the rewards
            		// callback.
            		new RewardCallbackTask().execute();
            	}
	        }
        }
    }

	/**
	 * Second task of the success chain. It posts the session and seller ids to the order API's
	 * cart clear action, then starts OrderCallbackTask.
	 */
	public class CartClearTask extends AsyncTask<String, String, String> {
		 
        ProgressDialog dialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";
        String action = "";
        
        protected String doInBackground(String... params) {
        	
        	// Both ids come from loadParams, so a missing preference is sent as the text "null".
        	String data = "";
        	data += "&session_id=" + sessionId;
        	data += "&seller_id=" + sellerId;
        	
        	// Spaces are the only characters escaped: "a b" becomes "a%20b", while "&" or "=" in a
        	// value would split or add pairs.
        	data = data.replace(" ", "%20");
        	
        	int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
        	
        	// The base URL comes from the app_url_api_order string resource; platform is appended
        	// unencoded.
        	String urlString = getResources().getString(R.string.app_url_api_order)
        			+ "?module=cart&action=clear&platform=" + platform;
            
	        try {
	        	URL myUrl = new URL(urlString);
	        	HttpsURLConnection connection =(HttpsURLConnection)
	        		myUrl.openConnection();

	        	connection.setRequestMethod("POST");
	        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	connection.setRequestProperty("charset", "utf-8");
	        	connection.setRequestProperty("Content-Length", Integer.toString( dataLength ));
	        	connection.setDoOutput(true);

	        	DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
	        	wr.writeBytes( data );
	        	wr.flush();
	        	wr.close();
	        	
	        	int responseCode = connection.getResponseCode();
	        	System.out.println("\nSending 'POST' request to URL : " + urlString);
	        	System.out.println("Post parameters : " + data);
	        	System.out.println("Response Code : " + responseCode);
	        	
	        	
	        	BufferedReader in = new BufferedReader(
	    		        new InputStreamReader(connection.getInputStream()));
	        	String inputLine;
	        	StringBuilder r = new StringBuilder();

	        	while ((inputLine = in.readLine()) != null) {
	        		r.append(inputLine);
	        	}
	        	in.close();
	        	Log.d("result", r.toString());
	        	//print result
	        	System.out.println("Result : " + r.toString());
            	
            	try {
            		JSONObject data2 = new JSONObject(r.toString());
            		// The server's status is recorded but does not change what onPostExecute does;
            		// only an IOException stops the chain.
            		if (data2.getString("status").equals("OK")) {
            			this.status = "none";
            			this.message = data2.getString("message");
            		} else {
            			this.status = data2.getString("message");
            		}
            	} catch(JSONException e) {
        			Log.e("error","cannot fetch data 0" + e);
        		}
            	
            	

	        } catch (IOException e) {
	        	this.failed = true;
	        	this.errorMessage = e.getMessage();
	        	Log.e("error","cannot fetch data 1" + e);
	        }
            
            return null;
        }
 
        protected void onPreExecute() {
            //get new instance of progress dialog
        	dialog = createProgressDialog(context);
            dialog.show();
        }

        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
            dialog.dismiss();
            if (this.failed) {
            	showError(this.errorMessage);
            } else {
            	if (this.action.equals("login")) {
            		redirectToLogin();
            	} else {
            		// Clearing the cart must finish before the order callback runs, which is why
            		// the callback starts here and not in parallel.
            		new OrderCallbackTask().execute();
            	}
	        }
        }
    }
	
	/**
	 * Last task of the success chain. It posts the payment_response values from the return task to
	 * the shop API's callback_paywithrewards action, then gives the back button its food-order
	 * navigation listener.
	 */
	public class OrderCallbackTask extends AsyncTask<String, String, String> {
		final PaymentSDK paymentSdk = PaymentSDK.this;
		 
        ProgressDialog dialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";
        String action = "";
        
        protected String doInBackground(String... params) {
        	SharedPreferences sp2=getSharedPreferences("Params", Context.MODE_PRIVATE);
			// Reloads orderId from the preferences; the body below uses callbackOrderId from the
			// server reply instead.
			orderId=sp2.getString("order_id", "null");
        	String data = "";
        	// Every value here was set by SuccessReturnTask from payment_response, or is still ""
        	// from onCreate when that object was missing.
        	data += "&txn_ID=" + paymentTxnId;
        	data += "&order_id=" + callbackOrderId;
        	data += "&status_code=" + paymentStatus;
        	data += "&provider=" + provider;
        	data += "&code=" + paymentCode;
        	data += "&seller_id=" + paymentSellerId;
        	data += "&date_insert=" + dateInsert;
        	data += "&key=" + paymentKey;
        	
        	// As in CartClearTask, only spaces are escaped before posting.
        	data = data.replace(" ", "%20");
        	
        	int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
        	
        	// platform and sessionId go in the query string, unencoded; the payment values go in
        	// the body.
        	String urlString = "https://shop-api.example/api/frontend/?module=payment&action=callback_paywithrewards"
        			+ "&platform=" + platform
        			+ "&session_id=" + sessionId;
            
	        try {
	        	URL myUrl = new URL(urlString);
	        	HttpsURLConnection connection =(HttpsURLConnection)
	        		myUrl.openConnection();

	        	connection.setRequestMethod("POST");
	        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	connection.setRequestProperty("charset", "utf-8");
	        	connection.setRequestProperty("Content-Length", Integer.toString( dataLength ));
	        	connection.setDoOutput(true);

	        	DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
	        	wr.writeBytes( data );
	        	wr.flush();
	        	wr.close();
	        	
	        	int responseCode = connection.getResponseCode();
	        	System.out.println("\nSending 'POST' request to URL : " + urlString);
	        	// the parameters carry the payment key, so they are not printed
	        	System.out.println("Response Code : " + responseCode);
	        	
	        	
	        	BufferedReader in = new BufferedReader(
	    		        new InputStreamReader(connection.getInputStream()));
	        	String inputLine;
	        	StringBuilder r = new StringBuilder();

	        	while ((inputLine = in.readLine()) != null) {
	        		r.append(inputLine);
	        	}
	        	in.close();
	        	Log.d("result", r.toString());
	        	//print result
	        	System.out.println("Result : " + r.toString());
            	
            	try {
            		JSONObject data2 = new JSONObject(r.toString());
            		if (data2.getString("status").equals("OK")) {
            			this.status = "none";
            			this.message = data2.getString("message");
            		} else {
            			this.status = data2.getString("message");
            		}
            	} catch(JSONException e) {
        			Log.e("error","cannot fetch data 0" + e);
        		}
            	
            	

	        } catch (IOException e) {
	        	this.failed = true;
	        	this.errorMessage = e.getMessage();
	        	Log.e("error","cannot fetch data 1" + e);
	        }
            
            return null;
        }
 
        protected void onPreExecute() {
            //get new instance of progress dialog
        	dialog = createProgressDialog(context);
            dialog.show();
        }

        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
            dialog.dismiss();
            if (this.failed) {
            	showError(this.errorMessage);
            } else {
            	if (this.action.equals("login")) {
            		redirectToLogin();
            	} else {
	            	// The back button gets its listener only here on this path, so until the chain
	            	// ends the user cannot leave the screen.
	            	backButton.setOnClickListener(new FoodOrderNavListener(this));
            	}
	        }
        }
    }
	
	/**
	 * Last task of the status-11 chain. It posts the same values to the same
	 * callback_paywithrewards action as OrderCallbackTask, then gives the back button
	 * PaymentFinishClickListener.
	 */
	public class RewardCallbackTask extends AsyncTask<String, String, String> {
		final PaymentSDK paymentSdk = PaymentSDK.this;
		 
        ProgressDialog dialog;
        String status;
        String message;
        boolean failed = false;
        String errorMessage = "";
        String action = "";
        
        protected String doInBackground(String... params) {
        	SharedPreferences sp2=getSharedPreferences("Params", Context.MODE_PRIVATE);
			orderId=sp2.getString("order_id", "null");
        	String data = "";
        	// These values come from FailureReturnTask's payment_response, or are still "" from
        	// onCreate when it was absent.
        	data += "&txn_ID=" + paymentTxnId;
        	data += "&order_id=" + callbackOrderId;
        	data += "&status_code=" + paymentStatus;
        	data += "&provider=" + provider;
        	data += "&code=" + paymentCode;
        	data += "&seller_id=" + paymentSellerId;
        	data += "&date_insert=" + dateInsert;
        	data += "&key=" + paymentKey;
        	
        	data = data.replace(" ", "%20");
        	
        	int dataLength = data.getBytes(Charset.forName("UTF-8")).length;
        	
        	String urlString = "https://shop-api.example/api/frontend/?module=payment&action=callback_paywithrewards"
        			+ "&platform=" + platform
        			+ "&session_id=" + sessionId;
            
	        try {
	        	URL myUrl = new URL(urlString);
	        	HttpsURLConnection connection =(HttpsURLConnection)
	        		myUrl.openConnection();

	        	connection.setRequestMethod("POST");
	        	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        	connection.setRequestProperty("charset", "utf-8");
	        	connection.setRequestProperty("Content-Length", Integer.toString( dataLength ));
	        	connection.setDoOutput(true);

	        	DataOutputStream wr = new DataOutputStream( connection.getOutputStream());
	        	wr.writeBytes( data );
	        	wr.flush();
	        	wr.close();
	        	
	        	int responseCode = connection.getResponseCode();
	        	System.out.println("\nSending 'POST' request to URL : " + urlString);
	        	// the parameters carry the payment key, so they are not printed
	        	System.out.println("Response Code : " + responseCode);
	        	
	        	
	        	BufferedReader in = new BufferedReader(
	    		        new InputStreamReader(connection.getInputStream()));
	        	String inputLine;
	        	StringBuilder r = new StringBuilder();

	        	while ((inputLine = in.readLine()) != null) {
	        		r.append(inputLine);
	        	}
	        	in.close();
	        	Log.d("result", r.toString());
	        	//print result
	        	System.out.println("Result : " + r.toString());
            	
            	try {
            		JSONObject data2 = new JSONObject(r.toString());
            		// The reply is parsed only to record status and message; neither value affects
            		// onPostExecute.
            		if (data2.getString("status").equals("OK")) {
            			this.status = "none";
            			this.message = data2.getString("message");
            		} else {
            			this.status = data2.getString("message");
            		}
            	} catch(JSONException e) {
        			Log.e("error","cannot fetch data 0" + e);
        		}
            	
            	

	        } catch (IOException e) {
	        	this.failed = true;
	        	this.errorMessage = e.getMessage();
	        	Log.e("error","cannot fetch data 1" + e);
	        }
            
            return null;
        }
 
        protected void onPreExecute() {
            //get new instance of progress dialog
        	dialog = createProgressDialog(context);
            dialog.show();
        }

        protected void onPostExecute(String result) {
        	super.onPostExecute(result);
            dialog.dismiss();
            if (this.failed) {
            	showError(this.errorMessage);
            } else {
            	if (this.action.equals("login")) {
            		redirectToLogin();
            	} else {
	            	// When this is set, the failure chain is complete and the user can leave.
	            	backButton.setOnClickListener(new PaymentFinishClickListener(this));
            	}
	        }
        }
    }
	
	/**
	 * Reached from a task's onPostExecute only when its action is "login". It re-runs the agent
	 * check with the stored login agent, and does nothing when that value is empty or "null", the
	 * default for a missing key.
	 */
	private void redirectToLogin() {
		SharedPreferences sp = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
		String loginAgent = sp.getString("agent", "null");
		if (!(loginAgent.equals("")) && !(loginAgent.equals("null"))) { //autologin
			new AgentChecker().check(context);
		}
	}
}
