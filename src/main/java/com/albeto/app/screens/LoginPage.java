/*
 * Runs the sign-in screen: username and password login, Facebook and Google sign-in, and a
 * first-login popup that asks for a phone number, a referral code (which can come from a scanned
 * QR code) and terms consent. onCreate reads the stored colours and language, clears the previous
 * session keys and wires the buttons, and applyTheme has to run before the Google client block
 * because it sets googlePlayAvailable. Each network step is an AsyncTask: it shows a progress
 * dialog, sends a request to an endpoint built from string resources (mostly through
 * appendLanguage), and decides the next step on the UI thread. Social sign-in runs a check task,
 * which either opens the first-login popup or runs the matching register task. Register and
 * password login both store the agent in preferences and then start FetchAddressTask and
 * RegistrationSyncTask. Shared state lives in activity fields (identity fields, loginProvider,
 * selectedCountryCode) and in several SharedPreferences files.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.ImageViewCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnQRCodeReadListener so that the scanner view set up in showQrScanner can hand
 * decoded text to onQRCodeRead.
 */
public class LoginPage extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    ImageView userImage;
    TextView forgetPasswordText, thirdPartyTitle, registerTitle;
    RelativeLayout homeButton;
    String authToken, authSecret;
    /**
     * Created anew on each loginWithFacebook call. onActivityResult forwards every non-Google
     * result to it, so it has to exist before a Facebook result arrives.
     */
    private CallbackManager callbackManager;
    QRCodeReaderView qrReaderView;
    /**
     * Holds the scanner dialog from the latest showQrScanner call, and onQRCodeRead dismisses it
     * after every scan.
     */
    Dialog qrDialog;
    /**
     * Built in onCreate only when Play services are available, and startGoogleSignIn depends on
     * it.
     */
    public GoogleApiClient googleApiClient;
    /**
     * The Google identity fields are filled in onActivityResult and reused by onQRCodeRead. The
     * colour strings come from AppColorTheme and are parsed with Color.parseColor.
     */
    String googleId, googleEmail, googleDisplayName, googleFirstName, googleLastName,
            primaryColor, secondaryColor, tertiaryColor, buttonColor, titleColor, logoColor, dashboardColor, iconColor, navTopColor,
            toolbarColor;
    int transparentLevel;
    /**
     * The activity itself, used as the context for dialogs, because a dialog needs an activity
     * window to attach to.
     */
    Context baseContext;
    /**
     * Context returned by LocaleHelper.updateLocale for the stored language, and every label on
     * this screen is read through its resources.
     */
    Context localizedContext;
    Resources localizedResources;
    String languageCode;
    RelativeLayout mainLayout, usernameBar, passwordBar;
    EditText usernameInput, passwordInput;
    Button loginButton, registerButton, facebookLoginButton, googleLoginButton;
    RelativeLayout googleFrame;
    ImageView lockIcon;
    boolean facebookPending = false;
    /**
     * loginType and the fb* fields are read when the referral popup is rebuilt after a camera
     * permission result or a QR scan.
     */
    String loginType = "", fbEmail = "", fbFacebookId = "", fbFirstName = "", fbLastName = "";
    boolean ready = true;
    /**
     * Set to "fb" or "google" by the check tasks just before the first-login popup opens.
     * onQRCodeRead uses it to pick which stored identity to pass back to the popup.
     */
    String loginProvider = "";
    /**
     * Parallel lists rebuilt by loadCountryCodes, so index i of countryCodes, countryNames,
     * dialLabels and dialCodes all describe the same country entry.
     */
    ArrayList<CountryCode> countryCodes = new ArrayList<CountryCode>();
    final ArrayList<String> countryNames = new ArrayList<String>();
    ArrayList<String> dialLabels = new ArrayList<String>();
    ArrayList<String> dialCodes = new ArrayList<String>();
    /**
     * Country dial code that the register tasks send along with a phone number. It is reset to
     * empty each time the first-login popup opens.
     */
    String selectedCountryCode = "";
    /**
     * Index of the entry named Malaysia in the last loadCountryCodes run. It keeps its previous
     * value (initially 0) when no entry has that name.
     */
    int defaultCountryIndex = 0;
    /**
     * Set by applyTheme and false until then, so the Google client block in onCreate only runs if
     * applyTheme has run first.
     */
    boolean googlePlayAvailable=false;
    String username, password;
    /**
     * The setup order matters. Colours and language are read first, then the views are looked up,
     * then applyTheme styles them and sets googlePlayAvailable. After that the old session is
     * cleared and the listeners are wired, and only then is the Google client built, if services
     * are available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.login_page);

        baseContext = this;

        // Every colour key falls back to the text "null", which Color.parseColor rejects with
        // IllegalArgumentException, so applyTheme expects AppColorTheme to be filled before this
        // screen opens.
        SharedPreferences colors = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = colors.getString("primary", "null");
        secondaryColor = colors.getString("secondary", "null");
        tertiaryColor = colors.getString("tertiary", "null");
        buttonColor = colors.getString("button", "null");
        titleColor = colors.getString("title", "null");
        dashboardColor = colors.getString("dashboard", "null");
        navTopColor = colors.getString("nav_top", "null");
        logoColor = colors.getString("logo", "null");
        iconColor = colors.getString("icon", "null");
        toolbarColor = colors.getString("toolbar", "null");
        transparentLevel = colors.getInt("transparent", 0);

        // The language defaults to "en", and appendLanguage reads the same key again for each
        // request.
        SharedPreferences languageSetting = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languageSetting.getString("language", "en");

        String currentLanguage = LocaleHelper.getLanguage(baseContext);
        currentLanguage.equalsIgnoreCase(languageCode);

        // Labels are then taken from localizedResources rather than getResources, so they follow
        // the stored choice.
        localizedContext = LocaleHelper.updateLocale(baseContext, languageCode);
        localizedResources = localizedContext.getResources();

        // Every view that applyTheme styles or a listener is attached to has to be looked up here
        // first, or it would still be null when used.
        mainLayout = findViewById(R.id.main_layout);
        userImage = findViewById(R.id.img_user);
        lockIcon = findViewById(R.id.ic_lock);
        usernameBar = findViewById(R.id.bar_username);
        passwordBar = findViewById(R.id.bar_password);
        usernameInput = findViewById(R.id.etUsername);
        passwordInput = findViewById(R.id.etPassword);
        loginButton = findViewById(R.id.btnLogin);
        registerButton = findViewById(R.id.btnRegister);
        facebookLoginButton = findViewById(R.id.btnLoginFb);
        googleLoginButton = findViewById(R.id.btnLoginGoogle);
        googleFrame = findViewById(R.id.btnGoogleFrame);
        forgetPasswordText = findViewById(R.id.txtForgetPassword);
        thirdPartyTitle = findViewById(R.id.txtThirdPartyTile);
        registerTitle = findViewById(R.id.txtregister_title);
        homeButton = findViewById(R.id.btnHome);

        // Runs before the Google client setup because it decides googlePlayAvailable.
        applyTheme();

        //clear last login
        SharedPreferences.Editor editor = getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
        // Overwrites the previous session in foodOrder: both session ids become the text "null"
        // and the ids become empty, so nothing from the last login survives opening this screen.
        editor.putString("session_id_grocery", "null");
        editor.putString("session_id_food", "null");
        editor.putString("customer_id", "");
        editor.putString("platform", "");
        editor.putString("module", "");
        editor.putString("seller_id", "");

        editor.apply();

        // Each listener receives the activity so that it can call back into its methods.
        homeButton.setOnClickListener(new LoginHomeClickListener(this));
        loginButton.setOnClickListener(new LoginClickListener3(this));
        registerButton.setOnClickListener(new LoginRegisterClickListener(this));

        // The Facebook SDK is initialised here, before any click can reach loginWithFacebook.
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(getApplication());

        facebookLoginButton.setOnClickListener(new FacebookClickListener(this));

        lockIcon.setOnClickListener(new PasswordVisibilityListener(this));

        usernameInput.setOnEditorActionListener(new KeyboardDoneListener(this));

        passwordInput.setOnEditorActionListener(new EditorEnterKeyListener(this));

        forgetPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));

        // Set up the Google API Client
        if(googlePlayAvailable) {
            // Requests an ID token for the client id in google_signin_id, plus the account email.
            // onActivityResult later reads the id, email and display name from the result.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getResources().getString(R.string.google_signin_id))
                    .requestEmail()
                    .build();


            GoogleApiClient.Builder googleBuilder = new GoogleApiClient.Builder(this);
            // enableAutoManage ties the client's connect and disconnect to this activity's
            // lifecycle, and connection failures go to the given listener.
            googleBuilder.enableAutoManage(this, new GoogleConnectionListener(this));
            googleBuilder.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso);
            googleApiClient = googleBuilder.build();
        }

        // The listener is attached even when Google is unavailable, in which case applyTheme has
        // hidden the button's frame.
        googleLoginButton.setOnClickListener(new LoginClickListener(this));

    }

    /**
     * Sets googlePlayAvailable, writes the localized labels, and builds rounded backgrounds from
     * the stored theme colours.
     */
    public void applyTheme()
    {
        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) only when services
        // are installed and usable, and any other code counts as unavailable.
        if(com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(baseContext) == 0) {
            googlePlayAvailable=true;
        }
        else
        {
            googlePlayAvailable=false;
        }
        // Two of the labels get a "?" appended after the localized text.
        forgetPasswordText.setText(localizedResources.getString(R.string.forget_password)+"?");
        loginButton.setText(localizedResources.getString(R.string.login));
        thirdPartyTitle.setText(localizedResources.getString(R.string.or_continue_with));
        registerTitle.setText(localizedResources.getString(R.string.not_a_member)+"?");
        registerButton.setText(localizedResources.getString(R.string.join_us));
        mainLayout.setBackgroundColor(Color.parseColor(primaryColor));

        ImageViewCompat.setImageTintList(userImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        ImageViewCompat.setImageTintList(lockIcon, ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        // The eight radii are four (x, y) corner pairs running clockwise from top-left, so equal
        // values round all four corners by 15 px.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
        gd.setColor(Color.parseColor(secondaryColor));
        loginButton.setBackgroundDrawable(gd);
        loginButton.setTextColor(Color.parseColor(buttonColor));

        // White fill with a 2 px outline in the secondary colour, the inverse of the login
        // button's solid fill.
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadii(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 });
        gd2.setStroke(2, Color.parseColor(secondaryColor));
        gd2.setColor(getResources().getColor(R.color.white));
        registerButton.setBackgroundDrawable(gd2);
        registerButton.setTextColor(Color.parseColor(secondaryColor));

        // One drawable instance serves both input bars, so a later change to gd3 would show on
        // both.
        GradientDrawable gd3 = new GradientDrawable();
        gd3.setShape(GradientDrawable.RECTANGLE);
        gd3.setCornerRadii(new float[] { 30, 30, 30, 30, 30, 30, 30, 30 });
        gd3.setColor(Color.parseColor(secondaryColor));
        passwordBar.setBackgroundDrawable(gd3);
        usernameBar.setBackgroundDrawable(gd3);

        if(googlePlayAvailable) {
            googleFrame.setVisibility(View.VISIBLE);
        }
        else
        {
            googleFrame.setVisibility(View.GONE);
        }

    }

    /**
     * Starts a fresh Facebook login: a new CallbackManager, logOut to drop any cached session,
     * then a read-permission login for public_profile and email. The callback is registered after
     * the login call, which still works because the result only comes back later through
     * onActivityResult, which hands it to callbackManager.
     */
    final void loginWithFacebook() {

        callbackManager = CallbackManager.Factory.create();

        // Clearing the cached session makes the user go through the login flow each time instead
        // of reusing the last token.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
    }

    // results of the Google and Facebook sign-in activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // super method
        super.onActivityResult(requestCode, resultCode, data);

        // google sign-in intent
        if(requestCode == 678){


            // Result of the intent started by startGoogleSignIn with code 678. Every other request
            // code goes to callbackManager. A failed or cancelled sign-in ends silently, and only
            // a success with an account goes on.
            GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if(result.isSuccess()){
                //google is successfully logged in
                GoogleSignInAccount acct = result.getSignInAccount();
                if(acct != null){


                    googleId = acct.getId();
                    googleEmail = acct.getEmail();
                    // A missing display name falls back to the account id, so the split below
                    // always has text to work on.
                    if (acct.getDisplayName() == null) {
                        googleDisplayName = acct.getId();
                    } else {
                        googleDisplayName = acct.getDisplayName();
                    }

                    System.out.println("GOOOGLE "+googleId);
                    System.out.println("GOOOGLE "+googleDisplayName);
                    System.out.println("GOOOGLE "+googleEmail);

                    // Splits on single spaces: "First Middle Last" gives first name "First" and
                    // last name "Last", with the middle word dropped, while a one-word name
                    // becomes the first name with an empty last name.
                    String[] name = googleDisplayName.split(" ");
                    if (name.length > 1) {
                        googleFirstName = name[0];

                        googleLastName = name[name.length - 1];
                    } else {
                        googleFirstName = googleDisplayName;

                        googleLastName = "";
                    }

                    // Asks the server whether this Google id is known, with no referral code yet,
                    // and the task then chooses between the first-login popup and registration.
                    new GoogleAccountCheckTask(googleEmail,googleId,googleFirstName,googleLastName,"").execute();
                }
            }

        }
        else {
            // facebook login intent
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the code showQrScanner passes to requestPermissions for the camera. On grant the
        // scanner opens again. On denial the referral popup is rebuilt from the stored loginType
        // and fb* fields with no code filled in.
        if(requestCode==100) {
            // grantResults can be empty when the request is interrupted, so its length is checked
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showQrScanner();

            }  else {
                Toast.makeText(this, "Permission not received", Toast.LENGTH_LONG).show();
                showFirstLoginPopup(loginType,fbEmail,fbFacebookId,fbFirstName,fbLastName,"");
            }
            return;
        }


    }


    /**
     * Returns an ACTION_VIEW intent for the Facebook web page. getPackageInfo throws
     * NameNotFoundException when the app package is absent, and the catch builds the intent in
     * that case.
     */
    public static Intent buildFacebookIntent(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
        }
    }

    /**
     * True only when the whole text matches the platform's email pattern; a partial match does not
     * count.
     */
    boolean isValidEmail(CharSequence target) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Builds and shows a non-cancelable popup for a first social login that asks for a phone
     * number with country code, a referral code and terms consent. loginType "number" shows the
     * email section and hides the exit button, and any other value does the reverse. A non-empty
     * referralCode, such as one read from a QR code, is pre-filled. The dialog is passed to the
     * submit, exit and QR listeners so that they can close it.
     */
    private void showFirstLoginPopup(String loginType, String email, String facebookId, String firstName, String lastName, String referralCode) {

        final View dialogView = getLayoutInflater().inflate(R.layout.popup_fb_first_login, null);
        final TextView bigTitle = dialogView.findViewById(R.id.txtBigTitle);
        final RelativeLayout titleLayout = dialogView.findViewById(R.id.title_layout);
        final Button submitButton = dialogView.findViewById(R.id.btnSubmit);
        EditText editExtraInfo = dialogView.findViewById(R.id.etEmail);
        EditText editReferralCode = dialogView.findViewById(R.id.etReferral);
        LinearLayout emailLayout = dialogView.findViewById(R.id.email_big_layout);
        RelativeLayout exitBtnLayout = dialogView.findViewById(R.id.exitBtn_layout);
        Button exitBtn = dialogView.findViewById(R.id.exitBtn);
        EditText mobileNo = dialogView.findViewById(R.id.etTelNo);
        RadioButton radioCode = dialogView.findViewById(R.id.radio_code);
        RadioButton radioNoCode = dialogView.findViewById(R.id.radio_no_code);
        TextView txtTitleEmail = dialogView.findViewById(R.id.txtTitleEmail);
        TextView txtTelNoTitle = dialogView.findViewById(R.id.txtTelNoTitle);
        TextView txtMsgterms = dialogView.findViewById(R.id.txtMsgterms);
        Spinner countrySpinner = dialogView.findViewById(R.id.spinner_countrycode);
        CheckBox cb_terms = dialogView.findViewById(R.id.cb_terms);
        TextView txtTOC = dialogView.findViewById(R.id.txtTOC);
        txtTitleEmail.setText(localizedResources.getString(R.string.please_enter_your_email_address)+":" );
        txtTelNoTitle.setText(localizedResources.getString(R.string.tel_no));
        txtMsgterms.setText(localizedResources.getString(R.string.register_terms));
        txtTOC.setText(localizedResources.getString(R.string.terms_of_service_and_privacy_policy));
        submitButton.setText(localizedResources.getString(R.string.submit));
        ImageView btnqr = dialogView.findViewById(R.id.btnqr);

        // The popup starts with the referral-code option selected.
        radioCode.setChecked(true);
        radioCode.setText(localizedResources.getString(R.string.referral_code));
        radioNoCode.setText(localizedResources.getString(R.string.no_referral_code));
        txtTOC.setTextColor(Color.parseColor("#007bff"));
        if (!referralCode.equals("")) {
            editReferralCode.setText(referralCode);
        }

        if (loginType.equals("number")) {
            emailLayout.setVisibility(View.VISIBLE);
            exitBtnLayout.setVisibility(View.GONE);
            bigTitle.setText(localizedResources.getString(R.string.fb_login));
        } else {
            emailLayout.setVisibility(View.GONE);
            exitBtnLayout.setVisibility(View.VISIBLE);
            bigTitle.setText(localizedResources.getString(R.string.ask_referral_code));
        }

        bigTitle.setTextColor(getResources().getColor(R.color.white));
        GradientDrawable gdTitle = new GradientDrawable();
        gdTitle.setShape(GradientDrawable.RECTANGLE);
        // Only the first two corner pairs are non-zero, so just the top-left and top-right corners
        // are rounded, matching the top edge of the dialog.
        gdTitle.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gdTitle.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(gdTitle);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        gd.setColor(Color.parseColor(secondaryColor));
        submitButton.setBackgroundDrawable(gd);
        submitButton.setTextColor(Color.parseColor(buttonColor));


        // Detaches the view if it already has a parent, since setContentView throws
        // IllegalStateException for a view that belongs to another parent.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }

        // Built on the activity context, because a dialog needs an activity window token to show.
        Dialog pinDialog = new Dialog(this.baseContext);

        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pinDialog.setContentView(dialogView);
        // Not cancelable, so the back key or an outside tap cannot close it, and only its button
        // listeners can.
        pinDialog.setCancelable(false);

        //adjust width of dialog
        LayoutParams lp = new LayoutParams();
        // Copies the current window attributes so that only the width changes to full screen
        // width. The transparent background lets the rounded title drawable show its corners.
        lp.copyFrom(pinDialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        pinDialog.getWindow().setAttributes(lp);
        pinDialog.getWindow().setGravity(Gravity.CENTER);

        pinDialog.show();

        txtTOC.setOnClickListener(new LoginClickListener2(this));

        // The country lists are reloaded for each popup, and selectedCountryCode is cleared so
        // that a code from an earlier popup is not sent.
        loadCountryCodes();
        selectedCountryCode = "";
        // The adapter gets both lists, labels such as "Land (+12)" and codes such as "+12", at
        // matching indexes.
        TextListAdapter adapter = new TextListAdapter(baseContext, R.layout.spinner_item, dialLabels, dialCodes);
        countrySpinner.setAdapter(adapter);
        countrySpinner.setSelection(defaultCountryIndex);
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        // The submit listener gets the views and identity values it needs to check the input and
        // start the next request.
        submitButton.setOnClickListener(new SubmitClickListener2(this,cb_terms,radioCode,editReferralCode,mobileNo,email,loginType,editExtraInfo,facebookId,firstName,lastName,pinDialog));

        exitBtn.setOnClickListener(new ExitClickListener4(this,pinDialog));

        btnqr.setOnClickListener(new CameraPermissionClickListener3(this,loginType,pinDialog));
    }

    /**
     * Parses the JSON in the CountryCodes string resource, whose countrycodes array holds name,
     * code and dial_code entries, into four parallel lists. An entry with name "Land" and
     * dial_code "12" gives the label "Land (+12)" and the code "+12". A JSONException stops the
     * loop and is only printed, so entries parsed before it stay in the lists. If the resource
     * itself fails to parse, every list except countryCodes keeps its earlier content.
     */
    public void loadCountryCodes() {
        countryCodes = new ArrayList<CountryCode>();
        String definedCountryCodes = getString(R.string.CountryCodes);

        try {
            JSONObject json = new JSONObject(definedCountryCodes);
            JSONArray countrycodes = json.getJSONArray("countrycodes");
            countryCodes.clear();
            dialLabels.clear();
            dialCodes.clear();
            countryNames.clear();
            for (int i = 0; i < countrycodes.length(); i++) {
                JSONObject jsonObject = countrycodes.getJSONObject(i);

                CountryCode countryCode = new CountryCode();
                String name = jsonObject.getString("name");
                String code = jsonObject.getString("code");
                String dialCodeChild = jsonObject.getString("dial_code");


                countryCode.setName(name);
                countryCode.setCode(code);
                countryCode.setDialCode(dialCodeChild);

                dialLabels.add(name + " (+" + dialCodeChild + ")");
                dialCodes.add("+" + dialCodeChild);
                countryCodes.add(countryCode);
                // If two entries share that name, the later one becomes the default.
                if(name.equals("Malaysia")){
                    defaultCountryIndex = i;
                }
                countryNames.add(name);

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Plain holder for one country entry, and only the dial code has a getter here.
     */
    public class CountryCode {
        String name;
        String code;
        String dialCode;


        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDialCode(String dialCode) {
            this.dialCode = dialCode;
        }

        public String getDialCode() {
            return dialCode;
        }


    }

    /**
     * Asks the server whether a Facebook id already has an account. doInBackground runs on a
     * worker thread and only sets fields, which onPostExecute reads on the UI thread. found "0"
     * opens the first-login popup in "email" mode, which hides the email section, and any other
     * value goes straight to FacebookRegisterTask with no phone number.
     */
    public class FacebookAccountCheckTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String email;
        String facebookId;
        String firstName;
        String lastName;
        String referralCode;
        /**
         * Stays null unless the reply has status "OK" with a found value, and a null value makes
         * onPostExecute show errorMessage.
         */
        String found;

        public FacebookAccountCheckTask(String email, String facebookId, String firstName, String lastName, String referralCode) {
            this.email = email;
            this.facebookId = facebookId;
            this.firstName = firstName;
            this.referralCode = referralCode;
            this.lastName = lastName;
        }

        protected String doInBackground(String... params) {

            // The body has the form "&facebook_id=<id>", with the id sent without URL encoding.
            String payload = "&facebook_id=" + facebookId;

            // Content-Length is the UTF-8 byte count, but writeBytes sends one byte per char, so
            // the two agree only while the body is ASCII.
            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=RegisterApps&action=checkFacebookAccount";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotel);
            // appendLanguage adds "&lang=<code>", which joins the query because the endpoint
            // already starts it with "?".
            String httpsURL = appendLanguage(APP_URL_API + endPoint);


            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                // The body is written and its stream closed first, and getResponseCode then sends
                // the request and waits for the status. For an error status getInputStream throws
                // IOException, which ends in the outer catch.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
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

                // parse result

                try {
                    // A reply that is not JSON or lacks a status only logs the error, so hasError
                    // stays false and found stays null.
                    JSONObject jAccount = new JSONObject(response.toString());
                    String status = jAccount.getString("status");
                    if (status.equals("OK")) {
                        JSONObject result = jAccount.getJSONObject("result");
                        found = result.getString("found");


                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            // The dialog is shown before the request starts and is dismissed first thing in
            // onPostExecute.
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            // An IOException shows its message. A reply without found shows errorMessage as it
            // stands.
            if (hasError) {
                showError(errorMessage);
            } else {
                if (found == null) {
                    showError(errorMessage);
                } else if (found.equals("0")) {
                    // loginProvider is set before the popup opens so that a later QR scan reuses
                    // the Facebook identity fields.
                    loginProvider = "fb";
                    showFirstLoginPopup("email", email, facebookId, firstName, lastName, referralCode);
                } else {

                    new FacebookRegisterTask(email, facebookId, firstName, lastName, referralCode, "", "").execute();
                }

            }

        }

    }

    /**
     * Sends the same request and handles the reply the same way as FacebookAccountCheckTask. The
     * only difference is that found "0" opens the popup in "number" mode, which shows the email
     * section and hides the exit button.
     */
    public class FacebookNumberCheckTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String email;
        String facebookId;
        String firstName;
        String lastName;
        String referralCode;
        String found;

        public FacebookNumberCheckTask(String email, String facebookId, String firstName, String lastName, String referralCode) {
            this.email = email;
            this.facebookId = facebookId;
            this.firstName = firstName;
            this.referralCode = referralCode;
            this.lastName = lastName;
        }

        protected String doInBackground(String... params) {

            String payload = "&facebook_id=" + facebookId;

            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=RegisterApps&action=checkFacebookAccount";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotel);
            String httpsURL = appendLanguage(APP_URL_API + endPoint);


            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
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

                // parse result

                try {
                    JSONObject jAccount = new JSONObject(response.toString());
                    String status = jAccount.getString("status");
                    if (status.equals("OK")) {
                        JSONObject result = jAccount.getJSONObject("result");
                        found = result.getString("found");


                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (hasError) {
                showError(errorMessage);
            } else {
                if (found == null) {
                    showError(errorMessage);
                } else if (found.equals("0")) {
                    loginProvider = "fb";
                    showFirstLoginPopup("number", email, facebookId, firstName, lastName, referralCode);
                } else {
                    new FacebookRegisterTask(email, facebookId, firstName, lastName, referralCode, "", "").execute();
                }

            }

        }

    }

    /**
     * Checks a Google id and email with the checkGoogleAccount action. Unlike the Facebook check,
     * a non-OK reply keeps the server's message in errorStatus, and onPostExecute shows that in
     * preference to errorMessage.
     */
    public class GoogleAccountCheckTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String email;
        String googleId;
        String firstName;
        String lastName;
        String referralCode;
        String found;
        String errorStatus;


        public GoogleAccountCheckTask(String email, String googleId, String firstName, String lastName, String referralCode) {
            this.email = email;
            this.googleId = googleId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.referralCode = referralCode;
        }

        protected String doInBackground(String... params) {

            // The unencoded body is only a fallback. The try replaces it with the email
            // URL-encoded, so an address like "a+b@x" is sent as "a%2Bb%40x".
            String payload = "&google_id=" + googleId + "&email=" + email;
            try {
                payload = "&google_id=" + googleId + "&email=" + URLEncoder.encode(email, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=RegisterApps&action=checkGoogleAccount";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotel);
            String httpsURL = appendLanguage(APP_URL_API + endPoint);


            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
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

                // parse result

                try {
                    JSONObject jAccount = new JSONObject(response.toString());
                    String status = jAccount.getString("status");
                    if (status.equals("OK")) {
                        JSONObject result = jAccount.getJSONObject("result");
                        found = result.getString("found");


                    } else {
                        // The message key must be present in a non-OK reply, or the JSONException
                        // branch leaves both found and errorStatus null.
                        errorStatus = jAccount.getString("message");

                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (hasError) {
                showError(errorMessage);
            } else {
                if (found == null) {
                    // For a non-OK reply the server's message is shown, otherwise errorMessage.
                    showError(errorStatus != null ? errorStatus : errorMessage);
                } else if (found.equals("0")) {
                    // Set before the popup opens so that a later QR scan reuses the Google
                    // identity fields. The Google id travels in the popup's facebookId parameter.
                    loginProvider = "google";
                    showFirstLoginPopup("email", email, googleId, firstName, lastName, referralCode);
                } else {

                    new GoogleRegisterTask(email, googleId, firstName, lastName, referralCode, "", "").execute();
                }

            }

        }

    }

    /**
     * Registers or logs in a Facebook identity through the facebook form of the access API. On
     * success it shows the server message, stores the agent in LoginItemUser and sets LoginSuccess
     * status to "1", then starts the address fetch and RegistrationSyncTask. A non-OK reply is
     * shown as a toast with the server message.
     */
    public class FacebookRegisterTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        String message, status;
        ProgressDialog progressDialog;
        String email;
        String facebookId;
        String firstName;
        String lastName;
        String agent;
        String referralCode;
        String extraInfo = "";
        /**
         * True only when the reply's result has is_voucher_received equal to "1", and it is passed
         * on to RegistrationSyncTask.
         */
        boolean voucherReceived = false;
        String telNo = "";

        public FacebookRegisterTask(String email, String facebookId, String firstName, String lastName, String referralCode, String telNo, String extraInfo) {
            this.email = email;
            this.facebookId = facebookId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.referralCode = referralCode;
            this.telNo = telNo;
            this.extraInfo = extraInfo;
        }

        protected String doInBackground(String... params) {
            // The referral parameter is left out entirely when the code is empty.
            String referralCodePayload = referralCode.equals("") ? "" : "&referral_code=" + referralCode;
            String payload = "";
            try {
                // Names and email are URL-encoded in place, so these fields hold the encoded text
                // afterwards; for example "Ann Lee" becomes "Ann+Lee". The id, referral code,
                // phone number and country code are sent as they are.
                firstName = URLEncoder.encode(firstName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            payload = "&email=" +
                    email + "&facebook_id=" + facebookId + "&first_name=" + firstName + "&last_name=" + lastName + referralCodePayload;
            // Phone number and country code are added only together, and only when a phone number
            // was given. selectedCountryCode is read from the activity when the request is sent.
            if (!telNo.equals("")) {
                payload = payload + "&tel_no=" + telNo + "&country_code=" + selectedCountryCode;
            }

            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=facebook";
            // Uses the hotelaccess base URL, while the check tasks use the hotel base URL.
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotelaccess);
            String httpsURL = appendLanguage(APP_URL_API + endPoint);


            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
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

                // parse result

                try {
                    JSONObject jAccount = new JSONObject(response.toString());
                    String resultStatus = jAccount.getString("status");
                    if (resultStatus.equals("OK")) {
                        // "none" is the success marker that onPostExecute tests, and on a non-OK
                        // reply status holds the server message instead.
                        status = "none";
                        message = jAccount.getString("message");
                        JSONObject result = jAccount.getJSONObject("result");
                        agent = result.getString("agent");
                        if (result.has("is_voucher_received")) {

                            if (result.getString("is_voucher_received").equals("1")) {
                                voucherReceived = true;
                            }
                        }

                    } else {
                        status = jAccount.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (hasError) {
                showError(errorMessage);
            } else {
                if (status.equals("none")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    // apply updates the in-memory preferences at once, so the FetchAddressTask
                    // started below already reads the new agent.
                    SharedPreferences.Editor editor = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                    editor.putString("agent", agent);
                    editor.putString("fromfb", "yes");
                    editor.putInt("total_articles", 0);
                    editor.putInt("total_vouchers", 0);
                    editor.apply();

                    // saveLoginValue commits synchronously, so the login flag is on disk before
                    // the follow-up tasks start.
                    saveLoginValue(baseContext,"status","1");

                    // Both tasks start here and run independently, and FetchAddressTask shows its
                    // own progress dialog.
                    new FetchAddressTask().execute();
                    new RegistrationSyncTask(agent, baseContext, voucherReceived).execute();

                } else {
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();

                }

            }

        }

    }

    /**
     * Follows the same flow as FacebookRegisterTask but posts google_id to the google form. On
     * success it also stores "fromfb" as "yes", the same value the Facebook path writes.
     */
    public class GoogleRegisterTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        String message, status;
        ProgressDialog progressDialog;
        String email;
        String googleId;
        String firstName;
        String lastName;
        String agent;
        String referralCode;
        String extraInfo = "";
        boolean voucherReceived = false;
        String telNo = "";

        public GoogleRegisterTask(String email, String googleId, String firstName, String lastName, String referralCode, String telNo, String extraInfo) {
            this.email = email;
            this.googleId = googleId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.referralCode = referralCode;
            this.telNo = telNo;
            this.extraInfo = extraInfo;
        }

        protected String doInBackground(String... params) {
            String referralCodePayload = referralCode.equals("") ? "" : "&referral_code=" + referralCode;
            String payload = "";
            try {
                firstName = URLEncoder.encode(firstName, "UTF-8");
                lastName = URLEncoder.encode(lastName, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            payload = "&email=" +
                    email + "&google_id=" + googleId + "&first_name=" + firstName + "&last_name=" + lastName + referralCodePayload;
            if (!telNo.equals("")) {
                payload = payload + "&tel_no=" + telNo + "&country_code=" + selectedCountryCode;
            }

            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=google";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotelaccess);
            String httpsURL = appendLanguage(APP_URL_API + endPoint);


            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + payload);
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

                // parse result

                try {
                    JSONObject jAccount = new JSONObject(response.toString());
                    String resultStatus = jAccount.getString("status");
                    if (resultStatus.equals("OK")) {

                        JSONObject result = jAccount.getJSONObject("result");
                        agent = result.getString("agent");
                        status = "none";
                        message = jAccount.getString("message");

                        if (result.has("is_voucher_received")) {

                            if (result.getString("is_voucher_received").equals("1")) {
                                voucherReceived = true;
                            }
                        }

                    } else {
                        status = jAccount.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);

                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (hasError) {
                showError(errorMessage);
            } else {
                if (status.equals("none")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    SharedPreferences.Editor editor = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                    editor.putString("agent", agent);
                    editor.putString("fromfb", "yes");
                    editor.putInt("total_articles", 0);
                    editor.putInt("total_vouchers", 0);
                    editor.apply();

                    saveLoginValue(baseContext,"status","1");

                    new FetchAddressTask().execute();
                    new RegistrationSyncTask(agent, baseContext, voucherReceived).execute();
                } else {
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();

                }

            }

        }

    }


    /**
     * Password login through the login form with dev=1. Unlike the social register tasks, a reply
     * that fails to parse sets hasError with the exception message and the raw reply, which the
     * error dialog then shows. On success it stores "fromfb" as "no" and runs the same follow-up
     * tasks as the register tasks.
     */
    public class LoginTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        String username, password;
        ProgressDialog progressDialog;
        String status, message, agent;
        boolean voucherReceived = false;

        public LoginTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        protected String doInBackground(String... params) {

            String payload = "&username=" + this.username + "&password=" + this.password;
            try {
                // Both fields are URL-encoded so that characters such as "&" or "=" in a password
                // cannot split the form body; for example "p&ss" is sent as "p%26ss".
                payload = "&username=" + URLEncoder.encode(this.username, "UTF-8") + "&password=" + URLEncoder.encode(this.password, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            int postDatalength = payload.getBytes(Charset.forName("UTF-8")).length;

            String endPoint = "?form=login&dev=1";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotelaccess);
            String httpsURL = appendLanguage(APP_URL_API + endPoint);

            try {
                URL url = new URL(httpsURL);
                HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

                //add header
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("charset", "utf-8");
                connection.setRequestProperty("Content-Length", Integer.toString(postDatalength));
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(payload);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                // the password is masked so it never reaches the log
                System.out.println("Post parameters : " + "&username=" + this.username + "&password=***");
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

                // parse result

                try {
                    JSONObject jAccount = new JSONObject(response.toString());
                    String resultStatus = jAccount.getString("status");
                    if (resultStatus.equals("OK")) {
                        JSONObject result = jAccount.getJSONObject("result");
                        agent = result.getString("agent");
                        status = "none";
                        message = jAccount.getString("message");
                        if (result.has("is_voucher_received")) {
                            if (result.getString("is_voucher_received").equals("1")) {
                                voucherReceived = true;
                            }
                        }

                    } else {
                        status = jAccount.getString("message");
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    // The raw reply is appended after a line break so the dialog shows what failed
                    // to parse.
                    errorMessage = e.getMessage() + " \n " + response.toString();
                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1" + ioe);
                hasError = true;
                // Concatenating the exception gives its toString, which includes the class name
                // and not only getMessage.
                errorMessage = "" + ioe;
            }
            return null;
        }


        @Override
        protected void onPreExecute() {

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();



        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            System.out.println("FINISH");
            if (hasError) {
                showError(errorMessage);
            } else {
                if (status.equals("none")) {
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    SharedPreferences.Editor editor = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).edit();
                    editor.putString("agent", agent);
                    editor.putString("fromfb", "no");
                    editor.putInt("total_articles", 0);
                    editor.putInt("total_vouchers", 0);
                    editor.apply();

                    saveLoginValue(baseContext,"status","1");

                    new FetchAddressTask().execute();
                    new RegistrationSyncTask(agent, baseContext, voucherReceived).execute();
                } else {
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();

                }

            }
        }

    }

    /**
     * Fetches the logged-in customer's addresses with a GET and passes the raw reply to
     * saveAddresses. The agent is read from LoginItemUser, where the login and register tasks
     * write it just before starting this task.
     */
    public class FetchAddressTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        String redirectUrl = "";
        ProgressDialog progressDialog;
        String unusedText;
        String parseData = "";
        String noteData = "";
        String statusData = "";
        String status = "";
        String responseString = "";

        protected String doInBackground(String... params) {
            SharedPreferences preferences = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // Falls back to the text "null" when no agent is stored, and that text is then sent.
            String agent = preferences.getString("agent", "null");
            getResources().getString(R.string.protocol_auth_default);
            // The agent goes into the query unencoded, and this URL does not go through
            // appendLanguage.
            String endPoint = "?form=customer&action=address&agent=" + agent;
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotel) + endPoint;

            try {
                URL url = new URL(APP_URL_API);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                // The header value is "Basic " plus the Base64 of the agent's bytes. NO_WRAP keeps
                // it on one line, because a line break inside a header value would split the
                // header.
                byte[] encode = Base64.encode(agent.getBytes(), Base64.NO_WRAP);
                urlConnection.addRequestProperty("Authorization", "Basic " + new String(encode));
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // Only a 200 reply is read, and any other status sets the "No result" message that
                // onPostExecute checks for.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                    System.out.println(response.toString());
                    responseString = response.toString();

                    try {
                        JSONObject jAccount = new JSONObject(responseString);
                        status = jAccount.getString("status");
                        // An "ERR" status keeps the result's redirect value, and the reply is
                        // still handed on to saveAddresses.
                        if (status.equalsIgnoreCase("ERR")) {
                            JSONObject data = jAccount.getJSONObject("result");
                            redirectUrl = data.getString("redirect");

                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" + e);
                        hasError = true;
                        errorMessage = e.getMessage() + " \n " + response.toString();

                    }

                } else if (responseCode != HttpURLConnection.HTTP_OK) {
                    hasError = true;
                    errorMessage = "No result";
                }
            } catch (IOException exception) {
                Log.e("error", "cannot fetch data 1" + exception);
                hasError = true;
                errorMessage = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both error branches end in showError, and only a fetch with no error reaches
            // saveAddresses.
            if (hasError && !errorMessage.startsWith("No result")) {
                showError(errorMessage);
            } else {
                if (errorMessage.startsWith("No result")) {
                    showError(errorMessage);
                } else {
                    saveAddresses(responseString,unusedText);
                }
            }
        }
    }

    /**
     * Downloads the terms and privacy texts for the current social provider and opens
     * Terms_Activity with them.
     */
    public class FetchTermsTask extends AsyncTask<String, String, String> {
        boolean hasError = false;
        String errorMessage = "";
        ProgressDialog progressDialog;
        String termsAndConditions = "";
        String privacyPolicy = "";
        String loginProviderType;
        String responseString;

        public FetchTermsTask(String loginProviderType) {
            this.loginProviderType = loginProviderType;
        }

        protected String doInBackground(String... params) {
            String loginType;
            // Any provider other than "google", including an empty one, fetches the facebook
            // contract.
            loginType = loginProviderType.equals("google") ? "google" : "facebook";
            String endPoint = "?form=" + loginType + "&action=contract";
            String APP_URL_API = getResources().getString(R.string.app_url_api_hotelaccess) + endPoint;
            String httpsURL = appendLanguage(APP_URL_API);
            System.out.print(httpsURL);
            try {
                URL url = new URL(httpsURL);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // The status is not checked here. For an error status getInputStream throws, and
                // the IOException branch reports it.
                int responseCode = urlConnection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));

                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                //print result
                System.out.println("RESULT: " + response.toString());

                responseString = response.toString();

                try {

                    JSONObject mainObject = new JSONObject(response.toString());
                    JSONObject jAccount = mainObject.getJSONObject("result");
                    termsAndConditions = jAccount.getString("terms_conditions");
                    // privacy_policy is optional, and without it the combined text ends with the
                    // blank-line separator.
                    if (jAccount.has("privacy_policy")) {
                        privacyPolicy = jAccount.getString("privacy_policy");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorMessage = e.getMessage() + response.toString();
                }
            } catch (IOException ioe) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorMessage = ioe.getMessage();

            }
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = createProgressDialog(baseContext);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (hasError) {
                showError(errorMessage);
            } else {
                // The two texts are joined by a blank line, so "T" and "P" give "T\r\n\r\nP".
                String termsAndPrivacyPolicy = termsAndConditions + "\r\n\r\n" + privacyPolicy;


                Intent myIntent = new Intent(baseContext, Terms_Activity.class);
                myIntent.putExtra("terms_conditions", termsAndPrivacyPolicy);

                myIntent.putExtra("title", "Terms of Use and Privacy Policy for Example's platform, hotels and merchant");
                startActivity(myIntent);
            }
            // The progress dialog is dismissed after either branch, at the end here rather than at
            // the start as in the other tasks.
            progressDialog.dismiss();
        }

    }

    /**
     * Shows the message in an untitled alert with one OK button. It has to run on the UI thread,
     * which holds for every caller here, since they run in onPostExecute.
     */
    public void showError(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(baseContext);

        // Setting Dialog Title
        alertDialogBuilder.setTitle("");

        // Setting Dialog Message
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setNegativeButton("OK", new LoginDialogCancelListener(this));

        // Showing Alert Message
        alertDialogBuilder.show();
    }
    /**
     * Signs out of the last Google account, then starts the sign-in intent with request code 678,
     * which onActivityResult matches. The sign-out result arrives later through
     * GoogleSignOutCallback, while the intent starts right away. This needs googleApiClient, which
     * exists only if Play services were available in onCreate.
     */
    public void startGoogleSignIn() {

        System.out.println("GOOOGLETEST A");

        // Google: Sign Out from the last logged in Google account
        com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new GoogleSignOutCallback(this));


        // The intent is built from the same client that the sign-out call used.
        Intent googleSignInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(googleApiClient);

        System.out.println("GOOOGLETEST C");

        // Start Google Sign In Intent
        startActivityForResult(googleSignInIntent, 678);
    }
    /**
     * Parses the address reply and copies the address whose is_selected is 1 into
     * Selected_location. Each entry must carry every key read below, or the getter throws and the
     * parse ends in the error dialog with the raw data. If several entries are selected, each
     * write replaces the previous one, so the last one wins.
     */
    public void saveAddresses(String data,String status)
    {


        String errorMessage = "";
        boolean hasError=false;
        try {



            JSONObject jsonObj = new JSONObject(data);
            // Getting JSON Array node
            JSONObject result = jsonObj.getJSONObject("result");
            JSONArray addresses = result.getJSONArray("addresses");
            JSONArray countries = result.getJSONArray("countries");


            // looping through all addresses
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject c = addresses.getJSONObject(i);
                String country_name = c.getString("country_name");
                String address_id = c.getString("address_id");
                String customer_id = c.getString("customer_id");
                String address = c.getString("address_1");
                String addressB = c.getString("address_2");
                String posKod = c.getString("postal_code");
                String city = c.getString("city");
                String state = c.getString("state");
                String country = c.getString("country");
                double latA = c.getDouble("lat");
                double longA = c.getDouble("long");
                int is_default = c.getInt("is_default");
                int localId = c.getInt("id");
                int is_select = c.getInt("is_selected");
                // address_1 "1 Road", address_2 "Unit 2", city "Town" and state "State" combine to
                // "1 Road,Unit 2 Town, State".
                String combinedAddress = address + "," + addressB + " " + city + ", " + state;
                if(is_select==1) {

                    SharedPreferences.Editor editor1 = getSharedPreferences("Selected_location", Context.MODE_PRIVATE).edit();
                    // Coordinates are stored as strings through String.valueOf, so 3.5 becomes
                    // "3.5".
                    editor1.putString("lat_set", String.valueOf(latA));
                    editor1.putString("lng_set", String.valueOf(longA));
                    editor1.putString("address_set", combinedAddress);
                    editor1.putString("is_select", "1");
                    editor1.putString("country", country);
                    editor1.putString("city", city);
                    editor1.putString("state", state);
                    editor1.putString("poskod", posKod);
                    editor1.putString("customer_id", customer_id);
                    editor1.apply();
                }
            }


        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
            hasError = true;
            errorMessage = e.getMessage() + " \n " + data;

        }

        // When no JSON error occurred, errorMessage is empty and neither branch shows anything.
        if (hasError && !errorMessage.startsWith("No result")) {
            showError(errorMessage);
        } else {
            if (errorMessage.startsWith("No result")) {
                showError(errorMessage);

            }

        }

    }
    /**
     * Writes one string into LoginSuccess with commit, which blocks until the value is on disk, so
     * getLoginValue reads it back at once.
     */
    public void saveLoginValue(Context context, String key, String value ) {

        SharedPreferences pref=context.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key,value);
        editor.commit();

    }
    /**
     * Returns "" for a key that was never saved.
     */
    public String getLoginValue(Context context, String key) {
        SharedPreferences pref=context.getSharedPreferences("LoginSuccess", Context.MODE_PRIVATE);
        return pref.getString(key,"");
    }
    /**
     * Called by the scanner view with the decoded text, which is decrypted with AESCrypt and a
     * fixed password. A result starting with "give" or "share" is rejected, and any other result
     * becomes the referral code pre-filled in a rebuilt first-login popup for the provider in
     * loginProvider. Decryption failures and rejected codes show a toast, and the scanner dialog
     * is dismissed in every case.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        System.out.println(" QRRRRRRRRR "+text);
        try {
            String referralCodeText = com.scottyab.aescrypt.AESCrypt.decrypt("referralcodecust",text);
            if(!(referralCodeText.startsWith("give") || referralCodeText.startsWith("share")))
            {
                // Any loginProvider other than "google" reuses the fb* fields.
                if(loginProvider.equals("google"))
                {
                    showFirstLoginPopup(loginType,googleEmail,googleId,googleFirstName,googleLastName,referralCodeText);
                }
                else {
                    showFirstLoginPopup(loginType,fbEmail,fbFacebookId,fbFirstName,fbLastName,referralCodeText);
                }


            }
            else
            {
                Toast.makeText(getApplicationContext(), "Invalid QR", Toast.LENGTH_LONG).show();

            }

        } catch (GeneralSecurityException | IllegalArgumentException e) {

            System.out.println(text+" errrorrr qr "+e);
            Toast.makeText(getApplicationContext(), "Invalid QR", Toast.LENGTH_LONG).show();
        }
        // This runs after both the success and the failure paths, so the scanner never stays open
        // after a read.
        qrDialog.dismiss();

    }

    /**
     * Opens the scanner at the bottom of the screen. If the camera permission is denied, the
     * dialog closes and a request with code 100 goes out, and onRequestPermissionsResult calls
     * this method again on grant. Otherwise this activity becomes the read listener and the back
     * camera starts with autofocus every 2000 ms.
     */
    final void showQrScanner() {

        final View dialogView = getLayoutInflater().inflate(R.layout.popup_scan_qr, null);


        //initialize widgets
        qrReaderView = dialogView.findViewById(R.id.qrdecoderview);

        qrDialog = new Dialog(baseContext);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.setContentView(dialogView);
        // Cancelable, unlike the first-login popup.
        qrDialog.setCancelable(true);

        //adjust width of dialog
        LayoutParams lp = new LayoutParams();
        lp.copyFrom(qrDialog.getWindow().getAttributes());
        lp.width = LayoutParams.MATCH_PARENT;
        qrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        qrDialog.getWindow().setAttributes(lp);
        qrDialog.getWindow().setGravity(Gravity.BOTTOM);


        qrDialog.show();
        // The dialog is shown before the permission check, so on denial it is dismissed right
        // away.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            qrDialog.dismiss();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            qrReaderView.setOnQRCodeReadListener(this);

            qrReaderView.setAutofocusInterval(2000L);
            qrReaderView.setBackCamera();
            qrReaderView.startCamera();
        }


    }


    /**
     * Shows a non-cancelable progress dialog with a transparent window and the progressdialog
     * layout. show runs before setContentView because an AlertDialog installs its own content when
     * first shown, which would replace a layout set earlier. A BadTokenException, raised when the
     * context's window is gone, is ignored, and the dialog is still set up and returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
    /**
     * Re-reads the stored language on every call and also updates the languageCode field. With
     * "ms" stored, "base?form=login" becomes "base?form=login&lang=ms", while an empty value or
     * the text "null" leaves the URL unchanged. The URL must already contain "?" for the "&" to
     * join the query.
     */
    public String appendLanguage(String url)
    {
        SharedPreferences languageSetting = getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languageSetting.getString("language", "en");
        url = languageCode.isEmpty() || languageCode.equalsIgnoreCase("null") ? url : url + "&lang=" + languageCode;
        return url;
    }
}
