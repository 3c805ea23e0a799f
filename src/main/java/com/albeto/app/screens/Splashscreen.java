/*
 * Launch screen activity that records device and app defaults, fetches company settings from the
 * hotel API and then starts the animations and a load thread. onCreate reads an intent extra named
 * result for order_id and platform. It writes screen size, location, language, company and count
 * defaults into shared preferences, then launches FetchSettingsTask and a PushTokenThread side by
 * side. FetchSettingsTask downloads on a worker thread; back on the UI thread it shows an error
 * toast, stops on a login redirect, or saves use_cs_cart and calls startAnimations, which starts
 * SplashLoadThread.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class Splashscreen extends Activity {

    /**
     * Holds the SplashLoadThread started by startAnimations; it stays null until a settings fetch
     * succeeds.
     */
    Thread loadingThread;
    ImageView splashImage;
    /**
     * Text of the result intent extra, or the text "null" when the extras lack that key.
     */
    String result = "";
    String status;
    LoginPage loginPage;
    Context context;
    /**
     * orderId and platform use the text "null" as their not-found value, not a Java null, so
     * equals can be called on them without a null check.
     */
    String orderId = "null";
    String platform = "null";

    /**
     * Called only from FetchSettingsTask.onPostExecute after a successful fetch, so
     * SplashLoadThread does not start when settings fail or redirect to login.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        LinearLayout l = findViewById(R.id.lin_lay);
        // Clearing first drops any animation still attached, so the new one starts from its
        // beginning.
        l.clearAnimation();
        l.startAnimation(anim);
        splashImage.setImageResource(R.drawable.splashscreen_c3);
        anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        anim.reset();
        splashImage.clearAnimation();
        splashImage.startAnimation(anim);
        loadingThread = new SplashLoadThread(this);
        loadingThread.start();
    }

    /**
     * Runs the settings request off the UI thread. Its four fields carry the outcome from
     * doInBackground to onPostExecute, which reads them on the UI thread.
     */
    public class FetchSettingsTask extends AsyncTask<String,String,String>{

        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl = "";
        boolean useCsCart = false;

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SharedPreferences sharedPreferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            sharedPreferences.getString("agent","null");
            String url =  getResources().getString(R.string.app_url_api_hotel)+"?form=HotelApps&action=c3";
            URL object = null;
            HttpURLConnection httpURLConnection = null;
            try {
                object = new URL(url);
                httpURLConnection = (HttpURLConnection) object.openConnection();
                httpURLConnection.setRequestMethod("GET");
                // getResponseCode sends the request; a 4xx or 5xx status makes getInputStream
                // below throw, which lands in the IOException branch with hasError set.
                int responseCode = httpURLConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                BufferedReader br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String output;
                // readLine drops line breaks, so the response is joined into one line before
                // parsing.
                while ((output = br.readLine()) != null) {
                    sb.append(output);
                }
                br.close();
                System.out.println(" result : " + sb.toString());
                String responseString = sb.toString();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    result = jsonObject.getString("status");
                    // Settings are read only when the status is OK. cs_cart must be the text "1"
                    // to turn useCsCart on, and a missing settings or cs_cart key leaves it false.
                    // A missing result or c3_company key throws and is reported as an error.
                    if(result.equals("OK")) {
                        JSONObject object_data = jsonObject.getJSONObject("result");
                        JSONObject company = object_data.getJSONObject("c3_company");
                        if(company.has("settings")){
                            JSONObject settings = company.getJSONObject("settings");
                            if(settings.has("cs_cart")){
                                String cs_cart_status = settings.getString("cs_cart");
                                if(cs_cart_status.equals("1")){
                                    useCsCart = true;
                                }
                            }
                        }
                    } else {
                        // For other statuses the result value is taken as text and parsed only
                        // when it begins with {, so a plain message leaves redirectUrl empty.
                        if(jsonObject.getString("result").startsWith("{")){
                            JSONObject object_data = jsonObject.getJSONObject("result");
                            redirectUrl = object_data.getString("redirect");
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    // The error text holds the parser message plus the whole response body, and
                    // the toast shows it.
                    errorMessage = e.getMessage()+" \n "+responseString;
                }
            }catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = e.getMessage();
            } finally {
                // Disconnecting also closes the response stream if reading failed part way.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Always returns null; the outcome travels only through the task's fields.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // On any error, or when the redirect is "login", use_cs_cart is not written and
            // neither the animations nor SplashLoadThread start. An error shows its message.
            if(hasError){
                // context is set in onCreate before the task starts, so it is ready here.
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }else{
                if(redirectUrl.equals("login")){

                }else{
                    SharedPreferences colorSettingPref = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = colorSettingPref.edit();
                    editor2.putBoolean("use_cs_cart", useCsCart);
                    editor2.apply();
                    startAnimations();
                }

            }
        }
    }

    /**
     * Starts a PushTokenThread at once, in parallel with the settings fetch, so it runs whatever
     * the fetch outcome.
     */
    private void startLoadingThread(){
        Thread waitThread = new PushTokenThread(this);
        waitThread.start();
    }

    public void saveScreenResolution(){

        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a landscape 1920 x 1080 display is stored as width 1080 and height 1920; a
        // portrait one is stored unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println(" skjglshgksjghksjghksjd ABCDE ");
            // Store the resolution as in portrait: width is the smaller side
            if(screenHeight < screenWidth){
                int smallSide = screenHeight;
                int largeSide = screenWidth;
                screenWidth = smallSide;
                screenHeight = largeSide;
            }
        }

        System.out.println("SCREEN WIDTH NEW"+screenWidth+" "+screenHeight);
        // Written on every launch, replacing the previous values.
        SharedPreferences sharedPreferences = this.getSharedPreferences("ScreenResolution", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Width", screenWidth);
        editor.putInt("Height", screenHeight);
        editor.apply();

    }

    public void savePhoneDefaults(){

        // Resets the stored coordinates to the text 0.0 on every launch, whatever was saved
        // before; they are stored as strings.
        SharedPreferences sharedPreferences = this.getSharedPreferences("PhoneData", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("latitude", "0.0");
        editor.putString("longitude", "0.0");
        editor.apply();

    }

    public void saveLanguageDefaults(){

        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Activity.MODE_PRIVATE);
        String saved_language = sharedPreferences.getString("language", "none");
        // Defaults are written only when no language was ever stored, so an earlier choice
        // survives. chosen_language false marks the English default as not picked by the user.
        if(saved_language.equals("none")){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("language", "en");
            editor.putString("language_name", "English");
            editor.putBoolean("chosen_language", false);
            editor.apply();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // RGBA_8888 gives the window 8 bits per channel, alpha included.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // extras is null when the intent carries none, and then result keeps its empty initial
        // value.
        if (extras != null) {
            result = extras.getString("result","null");
            if(result.equals("null")){
                System.out.println("Emptyyy -> "+result);
            }else{
                System.out.println("Firebase value for result -> "+result);
                // contains is a plain substring test, so any text mentioning order_id is tried as
                // JSON, and parse failures are only logged. If order_id parses but platform is
                // missing, orderId keeps the parsed value and platform stays "null".
                if(result.contains("order_id")){
                      try {
                            JSONObject object = new JSONObject(result);
                            orderId = object.getString("order_id");
                            platform = object.getString("platform");
                            Log.d("My App", object.toString());
                        } catch (Throwable t) {
                            Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");
                        }
                    System.out.println("Order id firebase: "+orderId+" platform: "+platform);
                }

            }
        }
        context = this;
        loginPage = new LoginPage();
        // status comes from the stored login data through LoginPage and is only logged here.
        status = loginPage.getLoginValue(context, "status");
        Log.d("status", status);
        System.out.println("  gjkjgkdhkgjdfghj " + status);
        setContentView(R.layout.splashscreen);

        splashImage = findViewById(R.id.splash);
        // saveScreenResolution must run before the ScreenResolution read below; apply updates the
        // in-memory preferences at once, so that read sees the new width.
        saveScreenResolution();
        savePhoneDefaults();
        saveLanguageDefaults();
        SharedPreferences sharedPreferences = this.getSharedPreferences("AppCompanyID", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // COMPANY_ID is overwritten with the fixed text 3 on every launch.
        editor.putString("COMPANY_ID", "3");
        editor.apply();

        printHashKey(this);

        SharedPreferences resolutionSettings = this.getSharedPreferences("ScreenResolution", Activity.MODE_PRIVATE);
        // 700 is used only if no width was saved. The height is width times 1.778666666666667,
        // truncated: a width of 720 gives 1280.
        int width = resolutionSettings.getInt("Width", 700);
        ViewGroup.LayoutParams params = splashImage.getLayoutParams();
        params.width = width;
        params.height = (int) (width * 1.778666666666667);
        splashImage.setAdjustViewBounds(true);

        SharedPreferences deviceTokenSettings = this.getSharedPreferences("DeviceToken", Activity.MODE_PRIVATE);
        // The token falls back to the text null when none is stored; it is only printed here.
        String deviceTokenSaved = deviceTokenSettings.getString("device_token", "null");
        System.out.println(" Saved from FireIDService : "+deviceTokenSaved);

        SharedPreferences sharedPreferencesLoginItemUser = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        editor = sharedPreferencesLoginItemUser.edit();
        // Both counts are reset to these fixed values on every launch.
        editor.putInt("total_articles", 5);
        editor.putInt("total_vouchers", 10);
        editor.apply();

        // The task and the push-token thread start together, and the splash animations wait for
        // the task's result.
        new FetchSettingsTask().execute();

        startLoadingThread();

    }

    /**
     * Logs the Base64 SHA-1 of each signing certificate. With Base64.DEFAULT the output ends in
     * a newline. Failures are only logged.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                // A fresh digest for each signature keeps each hash separate from the previous
                // certificate's.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                String sSignature = new String(Base64.encode(messageDigest.digest(), Base64.DEFAULT));
                Log.i(" FB HASHKEY ", "printHashKey() Hash Key: " + sSignature);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(" FB HASHKEY ", "printHashKey()", e);
        } catch (Exception e) {
            Log.e(" FB HASHKEY ", "printHashKey()", e);
        }
    }
}
