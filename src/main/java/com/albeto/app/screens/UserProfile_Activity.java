/*
 * Shows and edits the signed-in user's profile. onCreate reads login, theme and language
 * preferences, binds the views, applies localized labels and theme colours, and starts
 * FetchProfileTask, whose result fills the option lists, spinners, text fields and the referral
 * and payment QR bitmaps. Saving runs UpdateProfileTask or UpdatePasswordTask, which POST
 * form-encoded bodies to the same profile endpoint, while RegenPaymentKeyTask fetches a new
 * payment key by GET; every network task reports a parse or I/O failure through showErrorDialog
 * and sends a "login" redirect to navigateToLoginIfNeeded. The tasks share the activity's fields
 * with the main thread: doInBackground writes profile values, keys and bitmaps that onPostExecute,
 * the QR popup and the listener classes read later. Order matters: resources must be set before
 * applyLocalizedText, and countryOptions must be filled before loadCountryList filters the
 * country-code list against it.
 */
package com.albeto.app.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GoogleApiClient.OnConnectionFailedListener so that a failed Google API connection
 * reaches onConnectionFailed, which reports the error code and closes this screen.
 */
public class UserProfile_Activity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * The activity itself, assigned first in onCreate; dialogs, adapters, the progress dialog
     * helper and the background tasks all use it as their Context.
     */
    Context context;

    /**
     * Created in onCreate only to read the stored login "status" value into loginStatus.
     */
    LoginPage loginPage;

    /**
     * Login state string read once in onCreate; onResume runs navigateToLoginIfNeeded only when it
     * equals "1", and the drawer menu is built with it on each resume.
     */
    String loginStatus;
    DrawerLayout drawerLayout;

    /**
     * Agent identifier from the "LoginItemUser" preferences, defaulting to the literal text "null"
     * when unset; UpdatePasswordTask, UpdateProfileTask and FetchProfileTask send it as the agent
     * parameter, while RegenPaymentKeyTask reads its own copy from the same preference.
     */
    String agentId;

    //Profile layout link with ui

    EditText fullNameField, emailField, icField, oldPasswordField, newPasswordField, rePasswordField;
    /**
     * Shows the chosen place as name plus formatted address after a successful autocomplete
     * result; taps on it and on placesLayout go to their own listener objects.
     */
    TextView placesText;
    LinearLayout placesLayout;
    EditText telField, cityField,stateField, postcodeField, companyField,addressField;
    Button savePasswordButton,saveProfileButton, shareReferralButton;

    //Profile layout link with ui Textview
    TextView referralTitleText;
    /**
     * Field captions; applyLocalizedText fills them from the language-specific resources rather
     * than from getResources(), so they follow the stored language.
     */
    TextView fullNameLabel,emailLabel, icLabel,telLabel,addressLabel,companyLabel,additionalTitleText,nationalityLabel,raceLabel,genderLabel,dobLabel,oldPasswordLabel,newPasswordLabel,
            rePasswordLabel;

    //Profile
    RelativeLayout icLayout, dobLayout, referralSeparator, companyNameLayout;
    Button dobCancelButton, nationalityCancelButton, raceCancelButton, genderCancelButton;
    /**
     * Hidden by applyLocalizedText and shown again by FetchProfileTask unless nationality, race,
     * gender and birth date all come back as the text "null".
     */
    LinearLayout additionalInfoLayout;
    TextView dobText, referralCodeText;
    /**
     * Set by FetchProfileTask together with the visibility of additionalInfoLayout: false only
     * when all four additional values equal "null", true otherwise, including when some of them
     * are empty strings.
     */
    Boolean hasAdditionalInfo = false;
    Boolean hasNationalityFlag = false;
    Spinner nationalitySpinner, raceSpinner, genderSpinner;
    /**
     * Despite its name this adapter is backed by countryOptionNames and is the nationality
     * spinner's adapter; FetchProfileTask appends to that list and then calls notifyDataSetChanged
     * on it.
     */
    ArrayAdapter<String> genderAdapter;
    /**
     * Backs countrySpinner with the countryNames list itself, so loadCountryList can append names
     * and refresh the spinner through notifyDataSetChanged instead of building a new adapter.
     */
    ArrayAdapter<String> countryNameAdapter;

    //Image button
    ImageView expandCompanyButton, expandAdditionalButton, qrButton;
    /**
     * Holds "no" until UpdateProfileTask succeeds, after which it is "yes"; FetchProfileTask
     * re-applies the nationality, gender and race spinner selections only when it is not "no".
     */
    String companyAddressChoice = "no";

    LinearLayout referralLayout, subscriberLayout, passwordLayout;

    ArrayList<KeyValue> drawerItems = new ArrayList<>();

    //Current location & setting up autocomplete location
    CardView autocompleteCard;

    /**
     * The countdown started by startCountdown for the payment QR; showPaymentQrPopup cancels it so
     * a timer from an earlier popup stops updating that popup's views.
     */
    CountDownTimer countdownTimer;
    /**
     * Built once in onCreate in full-screen mode from the fields placesHelper lists, so the
     * autocomplete screen can be launched repeatedly without rebuilding the intent.
     */
    Intent autocompleteIntent;
    RecyclerView drawerRecycler, additionalDrawerRecycler;
    /**
     * Country names from the CountryCodes resource whose code also appears in the server's country
     * list; final because countryNameAdapter keeps this same list instance.
     */
    final ArrayList<String> countryNames = new ArrayList<>();
    /**
     * loadCountryList appends to countryDisplayNames, countryDialCodes, countryCodes and
     * countryNames in the same step, so within one load the same index names the same country in
     * all four; adding to one list without the others would make spinner positions disagree.
     */
    ArrayList<CountryCode> countryCodes = new ArrayList<>();
    /**
     * The server's country list, each with a key and a display name, cleared and refilled by
     * FetchProfileTask; loadCountryList keeps only resource entries whose lowercased ISO code
     * matches one of these keys.
     */
    ArrayList<CountryOption> countryOptions = new ArrayList<>();
    /**
     * Nationality spinner entries: after a fetch, index 0 is the "select your country" hint and
     * each later index i holds the name of countryOptions entry i - 1.
     */
    ArrayList<String> countryOptionNames = new ArrayList<>();
    ArrayList<GenderOption> genderOptions = new ArrayList<>();
    /**
     * Gender spinner entries with a hint line at index 0, followed by the server's gender names in
     * reply order.
     */
    ArrayList<String> genderOptionNames = new ArrayList<>();
    /**
     * Gender keys without the hint, so key index i is spinner position i + 1; a stored gender
     * equal to genderKeys.get(2) selects position 3.
     */
    ArrayList<String> genderKeys = new ArrayList<>();
    ArrayList<RaceOption> raceOptions = new ArrayList<>();
    /**
     * Race spinner entries: a hint line at index 0, then server race names; the stored race is
     * matched against these names, not against keys.
     */
    ArrayList<String> raceOptionNames = new ArrayList<>();

    /**
     * Text shown in the dial-code spinner, formatted as the country name followed by "(+dial)";
     * kept parallel to countryDialCodes.
     */
    ArrayList<String> countryDisplayNames = new ArrayList<>();
    ArrayList<String> countryDialCodes = new ArrayList<>();

    /**
     * icNo holds the server value with "null" turned into ""; icNumber is the copy taken just
     * before masking; countryCodesJson is the raw CountryCodes resource text that loadCountryList
     * parses.
     */
    String icNo, icNumber, countryCodesJson, resultJSonObject;
    /**
     * Filled from the first reverse-geocoding result in fillAddressFields and then copied into the
     * city, state and postcode fields.
     */
    String cityName, postalCode, adminArea;
    /**
     * Country used to pick the country option when the profile has no country; starts as
     * "Malaysia" and is replaced by the geocoded country name in fillAddressFields.
     */
    String countryName = "Malaysia";
    /**
     * ISO country code of the last reverse-geocoded address, written by describeLocation and
     * fillAddressFields.
     */
    String countryIsoCode = "";

    Spinner countryCodeSpinner, countrySpinner;
    /**
     * Referral QR, produced by ReferralQrTask on a background thread; null until then or when
     * encoding returns null, in which case the popup leaves its image unset.
     */
    Bitmap qrBitmap;
    /**
     * Payment QR, produced by QrBitmapTask or PaymentQrTask; while it is null the popup hides the
     * row of QR tabs so only the referral QR can be shown.
     */
    Bitmap paymentQrBitmap = null;
    /**
     * Alpha value from the theme preferences, 0 when the preference is missing.
     */
    int transparentAlpha;
    /**
     * Profile values written by FetchProfileTask on its background thread, with the text "null"
     * turned into "", and read in its onPostExecute; fullName also names the print job and the
     * popup's caption.
     */
    String fullName, emailAddress, countryDialCode, telNo, addressText, postalCodeText, cityText, stateText, countryText, companyName;

    //Checked box
    CheckBox subscribeCheckBox;

    //Theme storing
    String primaryColor, secondaryColor, buttonColor, tertiaryColor, titleColor, navTopColor, dashboardColor, iconColor, toolbarColor, logoColor;

    //for google api autocomplete -search places
    LatLngBounds defaultBounds = new LatLngBounds(new LatLng(100.085756871, 0.773131415201), new LatLng(119.181903925, 6.92805288332));
    /**
     * Set to the profile's country key whenever FetchProfileTask finds a matching entry in the
     * country spinner.
     */
    String selectedCountryCode = "";

    String auxText = "";
    String auxValue = "";

    //localization
    String languageCode;
    /**
     * Context returned by LocaleHelper.updateLocale for the stored language; resources is taken
     * from it in onCreate and again in onResume, and every localized label and dialog text in this
     * class is read through resources.
     */
    Context baseContext;
    Resources resources;


    //extras
    boolean hasGooglePlayServices = false;
    /**
     * Text encoded into the payment QR; set from payment_qr_code.key in the profile reply and
     * replaced by a successful RegenPaymentKeyTask, and empty until either has run.
     */
    String paymentQrKey = "";
    /**
     * Preference flag, "no" by default; when it is "yes" applyLocalizedText hides the whole
     * password section.
     */
    String fromFacebook;
    TextListAdapter countryAdapter;
    String subscriberFlag;
    /**
     * Raw nationality, race and gender from the server; they may be the text "null", which
     * FetchProfileTask treats as no value.
     */
    String nationality = "";
    String race = "";
    String gender = "";

    /**
     * Ready-made body fragments appended verbatim to the update request, each either empty or
     * starting with "&"; FetchProfileTask sets birthDateParam to "&date_birth=" plus the
     * day-month-year date, and applyLocalizedText sets subscriberParam to "&subscriber=1".
     */
    String raceParam = "";
    String genderParam = "";
    String nationalityParam = "";
    String birthDateParam = "";
    String subscriberParam = "0";
    /**
     * Coordinates of the last chosen or geocoded place, written by onActivityResult and
     * geocodeAddress.
     */
    double latitude = 0, longitude = 0;
    String selectedAddress = "";
    String dateOfBirth;
    /**
     * Payment QR validity in seconds from the profile reply; PaymentQrTask multiplies
     * paymentQrRemain by 1000 for the countdown, so 90 becomes a 90000 ms timer, and a completed
     * RegenPaymentKeyTask resets paymentQrRemain to paymentQrDuration.
     */
    int paymentQrDuration = 0;
    int paymentQrRemain = 0;
    /**
     * Referral code from the profile, or "" when the reply has none; empty hides the referral
     * section, non-empty shows it and starts the referral QR.
     */
    String referralCode = "";
    /**
     * Supplies the Place fields requested by the autocomplete intent built in onCreate.
     */
    PlaceFieldHolder placesHelper;

    /**
     * Forward-geocodes a free-text address, asking for up to five matches and using only the
     * first: it stores that match's latitude and longitude in the fields, reverse-geocodes them
     * through describeLocation so countryIsoCode is refreshed, and returns a LatLng built from the
     * scaled coordinates. A null list returns null; an empty list makes get(0) throw, which the
     * catch logs before returning null. FetchProfileTask calls it for these side effects and
     * ignores the result.
     */
    final com.google.android.gms.maps.model.LatLng geocodeAddress(String strAddress) {
        /*this method take address as parameter and return latLong */

        Geocoder coder = new Geocoder(this);
        List<Address> address;
        com.google.android.gms.maps.model.LatLng latLng = null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);  //strAddress should be full address
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latLng = new com.google.android.gms.maps.model.LatLng( (location.getLatitude() * 1E6), (location.getLongitude() * 1E6));
            describeLocation(latitude, longitude);
            System.out.println("location from address received " + location.getLatitude() + " " + location.getLongitude());
        }   catch (Exception ex) {

            ex.printStackTrace();
            Log.w("Current location ", "Canont get Address!");

        }
        return latLng;
    }

    /**
     * Builds and shows the QR dialog from popup_qr_payment: it styles the save and print buttons
     * and the black rounded card, opens on the referral (My QR) tab with qrBitmap, and hands the
     * tab, regenerate, print, save and close actions to listener objects that receive this
     * activity and the popup views they work on. Save and print receive qrlayout rather than a
     * bitmap.
     */
    final void showPaymentQrPopup() {

        LayoutInflater inflater = getLayoutInflater();
        View popUpView = inflater.inflate(com.albeto.app.screens.R.layout.popup_qr_payment, null);

        RelativeLayout titleLayout = popUpView.findViewById(com.albeto.app.screens.R.id.title_layout);
        TextView txtTitle = popUpView.findViewById(com.albeto.app.screens.R.id.txtBigTitle);
        Button btnClose = popUpView.findViewById(com.albeto.app.screens.R.id.exitBtn);
        LinearLayout mainLayout = popUpView.findViewById(com.albeto.app.screens.R.id.main_layout);

        ImageView imgQR = popUpView.findViewById(com.albeto.app.screens.R.id.qr_img);
        RelativeLayout qrlayout = popUpView.findViewById(com.albeto.app.screens.R.id.qr_layout);
        LinearLayout buttonLayoutFunction = popUpView.findViewById(com.albeto.app.screens.R.id.buttonLayout_function);
        LinearLayout timerLayout = popUpView.findViewById(com.albeto.app.screens.R.id.timerLayout);
        TextView txtCompanyName = popUpView.findViewById(com.albeto.app.screens.R.id.txtCompanyName);
        TextView txtStaffName = popUpView.findViewById(com.albeto.app.screens.R.id.txtStaffName);
        TextView txtTimer = popUpView.findViewById(com.albeto.app.screens.R.id.txtTimer);
        Button btnRegeneratePaymentQR = popUpView.findViewById(com.albeto.app.screens.R.id.btnRegeneratePaymentQR);
        RelativeLayout btnSave = popUpView.findViewById(com.albeto.app.screens.R.id.btnSave);
        RelativeLayout btnPrint = popUpView.findViewById(com.albeto.app.screens.R.id.btnPrint);
        TextView txtbtnSave = popUpView.findViewById(com.albeto.app.screens.R.id.txtbtnSave);
        TextView txtbtnPrint = popUpView.findViewById(com.albeto.app.screens.R.id.txtbtnPrint);
        LinearLayout topbuttonlayout = popUpView.findViewById(com.albeto.app.screens.R.id.topbuttonlayout);

        Button btnMyQR = popUpView.findViewById(com.albeto.app.screens.R.id.btnMyQR);
        Button btnPaymentQR = popUpView.findViewById(com.albeto.app.screens.R.id.btnPaymentQR);
        RelativeLayout btnMyQRline = popUpView.findViewById(com.albeto.app.screens.R.id.btnMyQRline);
        RelativeLayout btnPaymentQRline = popUpView.findViewById(com.albeto.app.screens.R.id.btnPaymentQRline);


        // Save and print sit side by side: "left" rounds the save button's outer corners and
        // "right" the print button's.
        styleToggleButton("left", btnSave, txtbtnSave, false);
        styleToggleButton("right", btnPrint, txtbtnPrint, false);

        btnPaymentQR.setText(resources.getString(com.albeto.app.screens.R.string.payment_qr));
        btnMyQR.setText(resources.getString(com.albeto.app.screens.R.string.my_qr));

        final GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(10);
        border.setColor(context.getResources().getColor(com.albeto.app.screens.R.color.black));
        border.setStroke(1, context.getResources().getColor(com.albeto.app.screens.R.color.white));
        btnRegeneratePaymentQR.setBackgroundDrawable(border);
        btnRegeneratePaymentQR.setTextColor(context.getResources().getColor(com.albeto.app.screens.R.color.white));
        txtCompanyName.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.white));
        txtCompanyName.setText(resources.getString(com.albeto.app.screens.R.string.app_name));
        txtTitle.setText(resources.getString(com.albeto.app.screens.R.string.referral_qr));

        txtbtnSave.setText(resources.getString(com.albeto.app.screens.R.string.save_qr));
        txtbtnPrint.setText(resources.getString(com.albeto.app.screens.R.string.print_qr));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // title's top corners are rounded; shape1 below rounds only the bottom corners, and the
        // two pieces together form one rounded card.
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        titleLayout.setBackgroundDrawable(shape);

        GradientDrawable shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);

        shape1.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        shape1.setColor(getResources().getColor(com.albeto.app.screens.R.color.black));
        mainLayout.setBackgroundDrawable(shape1);


        // A plain Dialog without a title bar; the transparent window background set below lets the
        // rounded drawables show instead of the default dialog frame.
        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(popUpView);
        alertDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.show();

        // A timer still running from an earlier payment QR would keep updating the previous
        // popup's timer text and image, so it is cancelled before the new popup is wired up.
        if (countdownTimer != null) {

            countdownTimer.cancel();

        }

        // The popup opens in referral mode: the regenerate button and timer are hidden while the
        // tab row and the save/print row are visible.
        txtStaffName.setText("by " + fullName);
        btnRegeneratePaymentQR.setVisibility(View.GONE);
        topbuttonlayout.setVisibility(View.VISIBLE);
        buttonLayoutFunction.setVisibility(View.VISIBLE);
        timerLayout.setVisibility(View.GONE);

        // The first argument marks the tab shown as active, which gets a 12-pixel underline; the
        // other tab gets a 3-pixel one.
        styleSwitchButton(true, btnMyQR, btnMyQRline);
        styleSwitchButton(false, btnPaymentQR, btnPaymentQRline);
        txtTitle.setText(resources.getString(com.albeto.app.screens.R.string.app_name));
        if (qrBitmap != null) {
            imgQR.setImageBitmap(qrBitmap);
        }
        // The later title call wins, so the popup opens titled with the referral QR text.
        txtTitle.setText(resources.getString(com.albeto.app.screens.R.string.referral_qr));
        // Without a payment bitmap the tab row is hidden, leaving only the referral QR reachable.
        if (paymentQrBitmap== null) {
            topbuttonlayout.setVisibility(View.GONE);

        }

        alertDialog.setOnDismissListener(new UserProfileDismissListener(this));


        // Both tab listeners get the same buttons, underline layouts, action row, timer layout,
        // image and title views, so either tab can restyle both tabs and swap the image.
        btnMyQR.setOnClickListener(new ReferralQrTabListener(this, btnMyQR, btnMyQRline, btnPaymentQR, btnPaymentQRline, buttonLayoutFunction, timerLayout, imgQR, txtTitle));

        UserProfileQrClickListener paymentQrListener = new UserProfileQrClickListener(this, btnMyQR, btnMyQRline, btnPaymentQR, btnPaymentQRline, buttonLayoutFunction, timerLayout, imgQR, txtTimer, btnRegeneratePaymentQR, txtTitle);
        btnPaymentQR.setOnClickListener(paymentQrListener);


        //When regenerate QR button is clicked
        btnRegeneratePaymentQR.setOnClickListener(new ProfileFollowListener(this, imgQR, txtTimer, btnRegeneratePaymentQR));

        btnPrint.setOnClickListener(new ProfileShareClickListener(this, qrlayout));


        //Launch save QR code function on click
        btnSave.setOnClickListener(new ProfileSaveClickListener(this, qrlayout));

        btnClose.setOnClickListener(new ProfileDialogDismissListener(this, alertDialog));


    }

    //Look up country code by country name
    public String getCountryCodeFor(String iso) {
        // Scans the "countrycodes" array of the CountryCodes string resource for the first entry
        // whose "name" equals the argument exactly, case included, and returns its "code". Despite
        // the parameter name a country name is expected: passing "Malaysia" returns the code of
        // the entry named "Malaysia". No match, or malformed JSON, including an entry without
        // "name" or "code", returns the empty string.
        String countryCode = "";
        String json = getResources().getString(com.albeto.app.screens.R.string.CountryCodes);
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("countrycodes");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String countryCodeNameFromJson = jo_inside.getString("name");
                String countryCodeFromJson = jo_inside.getString("code");

                System.out.println( countryCodeNameFromJson + " " + countryCodeFromJson);
                if (iso.equals(countryCodeNameFromJson)) {
                    countryCode = countryCodeFromJson;
                    System.out.println(countryCodeNameFromJson + " " + countryCodeFromJson + "SAMEEEEEEEEEEEEEEEE");
                    break;
                }

            }
        } catch (JSONException e) {
            Log.e("error", "cannot fetch data 0" + e);
        }
        return countryCode;
    }



    //google place auto complete
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled. On RESULT_OK the place's coordinates go into latitude
        // and longitude, fillAddressFields reverse-geocodes them to fill city, state, postcode and
        // the country spinner, and then the address field is overwritten with the place's own
        // formatted address, so the Places address wins over the geocoded one.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);

                final String id = place.getId();
                // getLatLng is non-null only when the fields requested through placesHelper
                // include the coordinates; otherwise the following lines throw
                // NullPointerException.
                final LatLng latLng = place.getLatLng();

                Log.v("latitude:", "" + latLng.latitude);
                Log.v("longitude:", "" + latLng.longitude);
                latitude = latLng.latitude;
                longitude = latLng.longitude;
                String address = fillAddressFields(latitude, longitude);
                System.out.println(" sgkjkghfdjk " + place.getName() + " --- " + place.getAddress());
                selectedAddress = place.getAddress();
                placesText.setText(place.getName() + " " + place.getAddress());
                addressField.setText(selectedAddress);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //Connection failed google place function

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs and toasts the numeric error code, then finishes the activity, so a connection
        // failure closes the profile screen.
        Log.e("Profile Page ", "onConnectionFailed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
        finish();

    }

    /**
     * Sets up the screen in a fixed order: login and theme preferences, toolbar and drawer,
     * localized resources, view lookups, input filters, then applyLocalizedText (which needs both
     * resources and the views and starts the profile fetch), then the Places SDK and all
     * listeners. countryNameAdapter is created after that fetch starts, which works because
     * FetchProfileTask's onPostExecute is delivered through the main thread and so runs only after
     * onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.albeto.app.screens.R.layout.user_profile);

        context = this;
        loginPage = new LoginPage();
        // LoginPage reads the stored "status" value; it is logged right away and kept for onResume
        // and the drawer.
        loginStatus = loginPage.getLoginValue(context, "status");

        Log.d("status", loginStatus);

        //getting preferences
        SharedPreferences loginSharedPreference = this.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // Missing preferences come back as the literal text "null", which navigateToLoginIfNeeded
        // treats the same as an empty agent id.
        agentId = loginSharedPreference.getString("agent", "null");
        fromFacebook = loginSharedPreference.getString("fromfb", "no");

        // Theme colours default to the text "null"; Color.parseColor rejects that with
        // IllegalArgumentException, so the toolbar colour below and later uses of secondaryColor,
        // buttonColor, primaryColor and toolbarColor need these preferences already stored as
        // colour strings.
        SharedPreferences themeColor = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = themeColor.getString("primary", "null");
        secondaryColor = themeColor.getString("secondary", "null");
        tertiaryColor = themeColor.getString("tertiary", "null");
        buttonColor = themeColor.getString("button", "null");
        titleColor = themeColor.getString("title", "null");
        dashboardColor = themeColor.getString("dashboard", "null");
        navTopColor = themeColor.getString("nav_top", "null");
        logoColor = themeColor.getString("logo", "null");
        iconColor = themeColor.getString("icon", "null");
        toolbarColor = themeColor.getString("toolbar", "null");
        transparentAlpha = themeColor.getInt("transparent", 0);

        //Setup Toolbar Menu
        Toolbar myToolbar = findViewById(com.albeto.app.screens.R.id.toolbar);
        myToolbar.setBackgroundColor(Color.parseColor(navTopColor));
        myToolbar.setTitle("");
        setSupportActionBar(myToolbar);
        drawerLayout = findViewById(com.albeto.app.screens.R.id.drawer_layout);

        // The toggle is synced and then its drawer indicator disabled, so no hamburger icon
        // appears; the right-hand drawer is opened from the menuRight options item instead.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, /* host Activity */
                drawerLayout, /* DrawerLayout object */
                myToolbar, /* Toolbar */
                com.albeto.app.screens.R.string.navigation_drawer_open, /* "open drawer" description for accessibility */
                com.albeto.app.screens.R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        );
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerRecycler = findViewById(com.albeto.app.screens.R.id.rv_drawer);
        additionalDrawerRecycler = findViewById(com.albeto.app.screens.R.id.rv_additional_drawer);

        //Language shared prefs

        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Activity.MODE_PRIVATE);

        //Storing into global variable
        languageCode = sharedPreferences.getString("language", "en");

        //Checking language varaiable
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
            //do nothing
        }

        //update language
        baseContext = LocaleHelper.updateLocale(context, languageCode);
        // resources must be assigned before applyLocalizedText runs below, since every label, hint
        // and button text there is read from it.
        resources = baseContext.getResources();

        // Pans the window rather than resizing it when the keyboard opens, so the focused field is
        // moved into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Profile View link whith UI
        fullNameField = findViewById(com.albeto.app.screens.R.id.etFullName);
        emailField = findViewById(com.albeto.app.screens.R.id.etEmail);
        icField = findViewById(com.albeto.app.screens.R.id.etICNo);
        oldPasswordField = findViewById(com.albeto.app.screens.R.id.etOldPassword);
        newPasswordField = findViewById(com.albeto.app.screens.R.id.etNewPassword);
        rePasswordField = findViewById(com.albeto.app.screens.R.id.etRePassword);
        placesText = findViewById(com.albeto.app.screens.R.id.autocomplete_places);
        placesLayout = findViewById(com.albeto.app.screens.R.id.autocomplete_layout);

        telField = findViewById(com.albeto.app.screens.R.id.etTelNo);
        cityField = findViewById(com.albeto.app.screens.R.id.etCity);
        stateField = findViewById(com.albeto.app.screens.R.id.etState);
        countrySpinner = findViewById(com.albeto.app.screens.R.id.spinner_countryname);
        countryCodeSpinner = findViewById(com.albeto.app.screens.R.id.spinner_countrycode);
        postcodeField = findViewById(com.albeto.app.screens.R.id.etPostcode);

        companyField = findViewById(com.albeto.app.screens.R.id.etCompany_name);
        addressField = findViewById(com.albeto.app.screens.R.id.etAddress);

        savePasswordButton = findViewById(com.albeto.app.screens.R.id.btnSavePassword);
        saveProfileButton = findViewById(com.albeto.app.screens.R.id.btnSaveProfile);

        icLayout = findViewById(com.albeto.app.screens.R.id.etICNo_layout);
        additionalInfoLayout = findViewById(com.albeto.app.screens.R.id.additional_info_layout);

        nationalitySpinner = findViewById(com.albeto.app.screens.R.id.spinner_nationality);
        raceSpinner = findViewById(com.albeto.app.screens.R.id.spinner_race);
        genderSpinner = findViewById(com.albeto.app.screens.R.id.spinner_gender);

        dobLayout = findViewById(com.albeto.app.screens.R.id.etDOB_layout);
        dobText = findViewById(com.albeto.app.screens.R.id.etDOB);
        dobCancelButton = findViewById(com.albeto.app.screens.R.id.btn_etDobcancel);
        nationalityCancelButton = findViewById(com.albeto.app.screens.R.id.btn_etNationalitycancel);
        raceCancelButton = findViewById(com.albeto.app.screens.R.id.btn_etRacecancel);
        genderCancelButton = findViewById(com.albeto.app.screens.R.id.btn_etGendercancel);

        subscribeCheckBox = findViewById(com.albeto.app.screens.R.id.cb_subscribe);
        expandCompanyButton = findViewById(com.albeto.app.screens.R.id.btnExpandCompany);
        companyNameLayout = findViewById(com.albeto.app.screens.R.id.etCompany_name_layout);

        expandAdditionalButton = findViewById(com.albeto.app.screens.R.id.btnExpandAdditionalInfo);
        referralSeparator = findViewById(com.albeto.app.screens.R.id.separator_referral);
        referralLayout = findViewById(com.albeto.app.screens.R.id.referral_layout);
        referralCodeText = findViewById(com.albeto.app.screens.R.id.txtreferral_code);
        shareReferralButton = findViewById(com.albeto.app.screens.R.id.btnShareReferral);
        subscriberLayout = findViewById(com.albeto.app.screens.R.id.subscriber_layout);


        qrButton = findViewById(com.albeto.app.screens.R.id.btnqr);
        passwordLayout = findViewById(com.albeto.app.screens.R.id.password_layout);
        //Profile view link with textview
        referralTitleText = findViewById(com.albeto.app.screens.R.id.txtreferral_code_title);
        fullNameLabel = findViewById(com.albeto.app.screens.R.id.txtFullName);
        emailLabel = findViewById(com.albeto.app.screens.R.id.txtEmail);
        icLabel = findViewById(com.albeto.app.screens.R.id.txtICNo);
        telLabel = findViewById(com.albeto.app.screens.R.id.txtTelNo);
        addressLabel = findViewById(com.albeto.app.screens.R.id.txtAddress);
        companyLabel = findViewById(com.albeto.app.screens.R.id.txtCompany_name);
        additionalTitleText = findViewById(com.albeto.app.screens.R.id.txtAdditionalTitle);
        nationalityLabel = findViewById(com.albeto.app.screens.R.id.txtNationality);
        raceLabel = findViewById(com.albeto.app.screens.R.id.txtRace);
        genderLabel = findViewById(com.albeto.app.screens.R.id.txtGender);
        dobLabel = findViewById(com.albeto.app.screens.R.id.txtDOB);
        oldPasswordLabel = findViewById(com.albeto.app.screens.R.id.txtOldPassword);
        newPasswordLabel = findViewById(com.albeto.app.screens.R.id.txtNewPassword);
        rePasswordLabel = findViewById(com.albeto.app.screens.R.id.txtRePassword);

        autocompleteCard = findViewById(com.albeto.app.screens.R.id.autocomplete_big_layout);


        //Constant Filter
        fullNameField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        // Each profile text field gets the same InputFilterHolder.filter as its only filter; the
        // three password fields are left without one.
        emailField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        icField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        telField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        cityField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        stateField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        companyField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        addressField.setFilters(new InputFilter[]{InputFilterHolder.filter});
        postcodeField.setFilters(new InputFilter[]{InputFilterHolder.filter});

        //Apply localized text
        applyLocalizedText();

        // Initialize the SDK
        Places.initialize(getApplicationContext(), getResources().getString(com.albeto.app.screens.R.string.google_maps_api_key));

        // Create a new PlacesClient instance
        Places.createClient(this);

        placesHelper = new PlaceFieldHolder();
        // The intent is built after Places.initialize and Places.createClient above, which must
        // have run first; it asks for the fields placesHelper lists.
        autocompleteIntent = new Autocomplete
                .IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placesHelper.getFields()).build(context);


        // Click handling is delegated to listener classes that each receive this activity, so they
        // can reach its package-visible fields and methods.
        placesText.setOnClickListener(new UserProfileLaunchClickListener(this));

        placesLayout.setOnClickListener(new UserProfileEditClickListener(this));

        shareReferralButton.setOnClickListener(new ShareReferralClickListener(this));

        //Expand Company name
        expandCompanyButton.setOnClickListener(new UserProfileToggleListener(this));

        //Expand Additional information
        expandAdditionalButton.setOnClickListener(new UserProfileToggleListener2(this));

        //subscribe checkbox
        subscribeCheckBox.setOnClickListener(new SubscriberToggleClickListener(this));

        // The checkbox carries both a click listener and a checked-change listener.
        subscribeCheckBox.setOnCheckedChangeListener(new SubscriberToggleListener(this));


        dobCancelButton.setOnClickListener(new ClearBirthDateClickListener(this));
        nationalityCancelButton.setOnClickListener(new NationalityResetListener(this));
        genderCancelButton.setOnClickListener(new GenderResetClickListener(this));
        raceCancelButton.setOnClickListener(new RaceResetClickListener(this));

        qrButton.setOnClickListener(new UserProfileClickListener(this));
        countryCodeSpinner.setOnItemSelectedListener(new UserProfileCountryListener(this));

        // Backed directly by countryNames, which is still empty here; loadCountryList fills it
        // after the profile fetch and calls notifyDataSetChanged.
        countryNameAdapter = new ArrayAdapter<String>(context, com.albeto.app.screens.R.layout.spinner_item, countryNames);
        countryNameAdapter.setDropDownViewResource(com.albeto.app.screens.R.layout.spinner_dropdown_list);
        countrySpinner.setAdapter(countryNameAdapter);
        countrySpinner.setOnItemSelectedListener(new UserProfileSpinnerListener(this));

        //Button on click
        dobLayout.setOnClickListener(new ProfileRefreshListener(this));


        nationalitySpinner.setOnItemSelectedListener(new NationalitySpinnerListener(this));

        genderSpinner.setOnItemSelectedListener(new GenderSpinnerListener(this));

        raceSpinner.setOnItemSelectedListener(new RaceSpinnerListener(this));
        icField.setOnClickListener(new ClearTextListener2(this));


        //Save profile button
        //Launch save profile which call Async task function on click
        saveProfileButton.setOnClickListener(new ProfileSaveClickListener2(this));


        //Save password button
        //Launch reset password which call Async task function on click
        savePasswordButton.setOnClickListener(new PasswordChangeClickListener(this));

        LinearLayout exitLayout = findViewById(com.albeto.app.screens.R.id.btnExit);

        LinearLayout homeNavLayout = findViewById(com.albeto.app.screens.R.id.btnBack);
        homeNavLayout.setOnClickListener(new ProfileCloseListener2(this));
        exitLayout.setOnClickListener(new HomeNavigationClickListener(this));
    }

    /**
     * Inflates menu_main; returning true makes the menu, including the menuRight drawer item,
     * visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.albeto.app.screens.R.menu.menu_main, menu);
        return true;
    }

    /**
     * menuRight toggles the right-hand drawer and consumes the event; any other item goes to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();

        if (id == com.albeto.app.screens.R.id.menuRight) {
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
     * Handles only request code 112: on a grant of the first permission it writes qrBitmap through
     * saveQrToStorage and toasts if that throws, while a denial or a cancelled request, which
     * arrives with an empty grantResults, toasts that storage writing was not allowed. Only the
     * first result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 112) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                saveQrToStorage(qrBitmap);
            } catch (final IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could not save image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "The app was not allowed to write in your storage", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-reads the language preference each time the screen comes back, so a language chosen
     * elsewhere updates resources, and rebuilds the drawer menu with the current loginStatus.
     * Labels already set by applyLocalizedText keep their text, since it is not run again here.
     * When loginStatus is "1" it also runs navigateToLoginIfNeeded.
     */
    @Override
    public void onResume() {


        super.onResume();
        //Language shared prefs

        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Activity.MODE_PRIVATE);

        //Storing into global variable
        languageCode = sharedPreferences.getString("language", "en");

        //Checking language varaiable
        if (LocaleHelper.getLanguage(context).equalsIgnoreCase(languageCode)) {
            //do nothing
        }

        //update language
        baseContext = LocaleHelper.updateLocale(context, languageCode);
        resources = baseContext.getResources();

        DrawerMenuController drawerMenu = new DrawerMenuController();
        drawerMenu.init(context, drawerRecycler, additionalDrawerRecycler, loginStatus, drawerLayout);

        if (loginStatus.equals("1")) {
            navigateToLoginIfNeeded();
        }
    }

    /**
     * Paints the place card white and the save, password and share buttons with secondaryColor
     * backgrounds and buttonColor text, using drawables with every corner rounded by 10 pixels;
     * parseColor throws IllegalArgumentException if either theme value is not a colour string.
     */
    public void applyThemeColors() {
        //Places Text
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape.setColor(getResources().getColor(com.albeto.app.screens.R.color.white));
        placesLayout.setBackgroundDrawable(shape);


        //Save profile button
        GradientDrawable shape3 = new GradientDrawable();
        shape3.setShape(GradientDrawable.RECTANGLE);
        shape3.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape3.setColor(Color.parseColor(secondaryColor));
        saveProfileButton.setBackgroundDrawable(shape3);

        //Save password button
        GradientDrawable shape4 = new GradientDrawable();
        shape4.setShape(GradientDrawable.RECTANGLE);
        shape4.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape4.setColor(Color.parseColor(secondaryColor));
        savePasswordButton.setBackgroundDrawable(shape4);

        //Button text colors
        savePasswordButton.setTextColor(Color.parseColor(buttonColor));
        saveProfileButton.setTextColor(Color.parseColor(buttonColor));

        //Checkbox tint
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{

                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked}  // checked

                },
                new int[]{

                        Color.parseColor("#848484"),
                        Color.parseColor("#848484")

                }
        );

        // Both the checked and unchecked states get the same grey, so the tint does not change
        // with the checked state.
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(subscribeCheckBox, colorStateList);
        //Refer button background
        GradientDrawable shape5 = new GradientDrawable();
        shape5.setShape(GradientDrawable.RECTANGLE);
        shape5.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        shape5.setColor(Color.parseColor(secondaryColor));
        shareReferralButton.setBackgroundDrawable(shape5);


        //Text color to button
        shareReferralButton.setTextColor(Color.parseColor(buttonColor));


    }

    //List Adapter for country code
    public void loadCountryList() {

        // Fills the dial-code and country spinners from the CountryCodes JSON in countryCodesJson,
        // keeping only entries whose lowercased "code" matches a key in countryOptions, so it must
        // run after FetchProfileTask has filled countryOptions; it is called from that task's
        // onPostExecute. For an entry with name "Malaysia", code "MY" and dial_code "60", a server
        // key "my" adds "Malaysia (+60)", "+60", the CountryCode object and "Malaysia" to the four
        // lists. Afterwards both spinners default to Malaysia, which the profile's own values may
        // then override.
        try {
            JSONObject obj = new JSONObject(countryCodesJson);

            JSONArray m_jArry = obj.getJSONArray("countrycodes");
            CountryCode countryOption;
            countryCodes.clear();
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                countryOption = new CountryCode();

                String name = jo_inside.getString("name");
                String code = jo_inside.getString("code");
                String dialCode = jo_inside.getString("dial_code");

                countryOption.setName(name);
                countryOption.setCode(code);
                countryOption.setDialCode(dialCode);

                boolean inTheList = false;

                // Linear search of the server list for each resource entry; an entry without a
                // matching key is skipped entirely and appears in none of the lists.
                String isoCode = code.toLowerCase();
                for (int j = 0; j < countryOptions.size(); j++) {
                    CountryOption checker = countryOptions.get(j);
                    if (checker.getKey().equals(isoCode)) {
                        inTheList = true;
                        break;
                    }
                }

                if (inTheList) {
                    countryDisplayNames.add(name + " (+" + dialCode + ")");
                    countryDialCodes.add("+" + dialCode);
                    countryCodes.add(countryOption);
                    countryNames.add(name);
                }

            }

        } catch (JSONException e) {
            // A JSON error stops the scan where it happened; entries already added stay, and the
            // adapters are still refreshed below.
            e.printStackTrace();
        }
        countryAdapter.notifyDataSetChanged();
        countryNameAdapter.notifyDataSetChanged();
        // Default selections: the dial-code loop has no break, so the last "+60" wins, while the
        // country loop stops at the first "Malaysia"; with no match both spinners go to index 0.
        int countryCodeIndex=0;
        int countryIndex=0;
        int i;
        for (i=0;i< countryDialCodes.size();i++)
        {
            if(countryDialCodes.get(i).equals("+60"))
            {
                countryCodeIndex=i;
            }
        }

        for (i=0;i<countryNames.size();i++)
        {
            if(countryNames.get(i).equals("Malaysia"))
            {
                countryIndex=i;
                break;
            }
        }

        countryCodeSpinner.setSelection(countryCodeIndex);
        countrySpinner.setSelection(countryIndex);
    }

    public void applyLocalizedText() {
        // Despite its name this also decides initial visibility, applies the theme colours, sets
        // the dial-code adapter and starts FetchProfileTask, so each call starts another fetch. It
        // reads resources and needs every view already found.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int isPlayAvailable = apiAvailability.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS hides the place search card.
        if (isPlayAvailable == ConnectionResult.SUCCESS) {
            hasGooglePlayServices = true;
        } else {
            hasGooglePlayServices = false;
        }

        referralTitleText.setText(resources.getString(com.albeto.app.screens.R.string.referral_code));
        fullNameLabel.setText(resources.getString(com.albeto.app.screens.R.string.full_name));
        emailLabel.setText(resources.getString(com.albeto.app.screens.R.string.email));
        icLabel.setText(resources.getString(com.albeto.app.screens.R.string.ic_no_passport));
        telLabel.setText(resources.getString(com.albeto.app.screens.R.string.tel_no));
        addressLabel.setText(resources.getString(com.albeto.app.screens.R.string.address));
        companyLabel.setText(resources.getString(com.albeto.app.screens.R.string.company_name_text));

        additionalTitleText.setText(resources.getString(com.albeto.app.screens.R.string.additional_info));

        nationalityLabel.setText(resources.getString(com.albeto.app.screens.R.string.nationality));
        raceLabel.setText(resources.getString(com.albeto.app.screens.R.string.race));

        oldPasswordLabel.setText(resources.getString(com.albeto.app.screens.R.string.old_password));
        newPasswordLabel.setText(resources.getString(com.albeto.app.screens.R.string.new_password));
        rePasswordLabel.setText(resources.getString(com.albeto.app.screens.R.string.retype_password));
        savePasswordButton.setText(resources.getString(com.albeto.app.screens.R.string.update_password));

        // Hints combine the localized label with a fixed English example.
        fullNameField.setHint(resources.getString(com.albeto.app.screens.R.string.full_name) + " Eg: John Doe");
        emailField.setHint(resources.getString(com.albeto.app.screens.R.string.email) + " Eg: abc@mail.com");
        placesText.setHint(resources.getString(com.albeto.app.screens.R.string.search_a_place));
        addressField.setHint(resources.getString(com.albeto.app.screens.R.string.address));
        cityField.setHint(resources.getString(com.albeto.app.screens.R.string.city));
        stateField.setHint(resources.getString(com.albeto.app.screens.R.string.state));
        postcodeField.setHint(resources.getString(com.albeto.app.screens.R.string.postal_code));

        shareReferralButton.setText(resources.getString(com.albeto.app.screens.R.string.travel_details_share));

        genderLabel.setText(resources.getString(com.albeto.app.screens.R.string.gender));
        dobLabel.setText(resources.getString(com.albeto.app.screens.R.string.date_of_birth));
        saveProfileButton.setText(resources.getString(com.albeto.app.screens.R.string.update_my_profile));

        applyThemeColors();


        //Facebook login
        if (fromFacebook.equals("yes")) {
            passwordLayout.setVisibility(View.GONE);
        }

        //No referral code
        additionalInfoLayout.setVisibility(View.GONE);
        // These sections start hidden; FetchProfileTask shows additional info and the referral
        // section, and ReferralQrTask shows the QR button, when the profile provides the data.
        companyNameLayout.setVisibility(View.GONE);
        referralSeparator.setVisibility(View.GONE);
        referralLayout.setVisibility(View.GONE);
        subscriberLayout.setVisibility(View.GONE);
        qrButton.setVisibility(View.GONE);

        // Checked by default with the matching "&subscriber=1" fragment, so an update sends
        // subscriber=1 unless subscriberParam is changed before saving.
        subscribeCheckBox.setChecked(true);
        subscriberParam = "&subscriber=1";

        if (hasGooglePlayServices) {
            autocompleteCard.setVisibility(View.VISIBLE);
        } else {
            autocompleteCard.setVisibility(View.GONE);
        }

        //Country code

        countryCodesJson = getString(com.albeto.app.screens.R.string.CountryCodes);
        // The dial-code adapter is given countryDisplayNames and countryDialCodes while both are
        // still empty; loadCountryList fills them and calls notifyDataSetChanged. The country JSON
        // above is read with getString, not through the localized resources.
        countryAdapter = new TextListAdapter(context, com.albeto.app.screens.R.layout.spinner_item, countryDisplayNames, countryDialCodes);
        countryCodeSpinner.setAdapter(countryAdapter);

        // The fetch starts before the nationality adapter below is attached, which holds because
        // its onPostExecute runs later on the main thread, after this method returns.
        new FetchProfileTask().execute();


        ////////Spinner for nationality///////////
        genderAdapter = new ProfileSpinnerAdapter(this, context, com.albeto.app.screens.R.layout.spinner_item, countryOptionNames);

        genderAdapter.setDropDownViewResource(com.albeto.app.screens.R.layout.spinner_dropdown_list);
        nationalitySpinner.setAdapter(genderAdapter);
    }

    /**
     * Shows a full-width date picker anchored at the bottom of the screen, with a toolbarColor
     * title bar and a secondaryColor confirm button; the maximum date is the current time, so
     * future birth dates cannot be picked. Confirming is handled by BirthDatePickerClickListener,
     * which receives the picker and the dialog.
     */
    final void showDatePicker() {

        LayoutInflater inflater = getLayoutInflater();
        View popUpView = inflater.inflate(com.albeto.app.screens.R.layout.popup_date_picker, null);

        RelativeLayout titleLayout = popUpView.findViewById(com.albeto.app.screens.R.id.title_layout);
        TextView txtTitle = popUpView.findViewById(com.albeto.app.screens.R.id.txtBigTitle);
        DatePicker datePicker = popUpView.findViewById(com.albeto.app.screens.R.id.datepicker);
        Button btnConfirm = popUpView.findViewById(com.albeto.app.screens.R.id.btnConfirmDate);

        txtTitle.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.white));
        txtTitle.setText(resources.getString(com.albeto.app.screens.R.string.choose_date));
        btnConfirm.setText(resources.getString(com.albeto.app.screens.R.string.confirm));


        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        shape.setColor(Color.parseColor(toolbarColor));
        titleLayout.setBackgroundDrawable(shape);

        final GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
        border.setColor(Color.parseColor(secondaryColor));
        btnConfirm.setBackgroundDrawable(border);

        btnConfirm.setTextColor(Color.parseColor(buttonColor));

        final Dialog alertDialog = new Dialog(context);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(popUpView);
        alertDialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = alertDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.getWindow().setAttributes(lp);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.show();

        datePicker.setMaxDate(System.currentTimeMillis());

        btnConfirm.setOnClickListener(new BirthDatePickerClickListener(this, datePicker, alertDialog));

    }

    /**
     * Despite its name this only re-reads the agent id and, when it is neither empty nor the
     * "null" default, passes the context to AgentChecker.check; with no stored agent it does
     * nothing. onResume and the login redirect of every network task call it.
     */
    private void navigateToLoginIfNeeded() {
        SharedPreferences agentLoginSharedPreference = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentLoginId = agentLoginSharedPreference.getString("agent", "null");
        if (agentLoginId.equals("") || agentLoginId.equals("null")) {
            return;
        }
        AgentChecker checker = new AgentChecker();
        checker.check(context);
        return;


    }

    /**
     * Reverse-geocodes a coordinate pair, asking for one result, into a space-joined summary of
     * locality, postal code, country name, feature name, sub-admin area, admin area and country
     * code, and stores the country code in countryIsoCode. Missing parts print as "null" through
     * string concatenation. When the address has no lines getMaxAddressLineIndex returns -1, the
     * loop does not run and "" is returned with countryIsoCode unchanged; an empty list or a
     * lookup failure is caught and also yields "".
     */
    private String describeLocation(double latitude, double longitude) {

        String addressInfo = "";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // May throw an IOException

            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                Address location = addresses.get(0);
                StringBuilder addressLine = new StringBuilder("");

                for (int j = 0; j <= location.getMaxAddressLineIndex(); j++) {

                    addressLine.append(location.getLocality() + " " +
                            location.getPostalCode() + " " + location.getCountryName() + " " + location.getFeatureName()+" "+ location.getSubAdminArea()+" "+ location.getAdminArea()+" "+ location.getCountryCode());
                    countryIsoCode = location.getCountryCode();
                }
                addressInfo = addressLine.toString();
                Log.w(" Current location ", addressLine.toString());
            } else {
                Log.w(" Current location ", "No Address returned!");
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            Log.w("Current location ", "Canont get Address!");

        }

        return addressInfo;

    }


    //Pop dialog
    //Alert Dialog Function
    public void showErrorDialog(String errorMessage) {
        // Used by every network task for parse and I/O failures, so the message may include the
        // raw server reply; it is shown under a blank title with a single OK button handled by
        // ProfileExitDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(" ");
        builder.setMessage(errorMessage);
        builder.setNegativeButton("OK", new ProfileExitDialogListener(this));
        AlertDialog alert11 = builder.show();
    }

    /**
     * Despite its name this sends the bitmap to the Android print flow through PrintHelper rather
     * than to a share sheet.
     */
    void shareQrImage(Bitmap bitmap) {

        System.out.println(" sfjgkljdfkgll ");
        PrintHelper printHelper = new PrintHelper(context);
        // The whole QR fits on the page without cropping. The
        // print job is named "QR_" plus the user's full name.
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        printHelper.printBitmap("QR_" + fullName, bitmap);
    }

    /**
     * Returns true when every listed permission is granted. Below API 23 runtime permissions do
     * not exist, so it returns true without checking; it also returns true for a null context, a
     * null array or an empty list, and false at the first permission not granted.
     */
    static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Re-reads the language preference, also refreshing the languageCode field, and appends
     * "&lang=" plus the code, so the URL must already contain a "?". With "ms" stored,
     * "…?form=profile" becomes "…?form=profile&lang=ms"; an empty or "null" code leaves the URL
     * unchanged. The network tasks call it from their background threads.
     */
    public String appendLanguageParam(String urlAddress) {
        //Language shared prefs
        SharedPreferences sharedPreferences = getSharedPreferences("LanguageChoices", Activity.MODE_PRIVATE);
        //Storing into global variable
        languageCode = sharedPreferences.getString("language", "en");
        if (languageCode.isEmpty() || languageCode.equalsIgnoreCase("null")) {
            return urlAddress;
        }
        urlAddress = urlAddress + "&lang=" + languageCode;
        return urlAddress;

    }


    /**
     * Like describeLocation it reverse-geocodes one result, but it also stores locality, postal
     * code, country name, admin area and ISO code in fields, copies city, state and postcode into
     * the form, and selects the country spinner entry equal to the country name, the last match
     * winning as the loop does not break. If the address has no lines the loop is skipped and the
     * form gets whatever cityName, adminArea and postalCode held before; a null list returns ""
     * without touching the form, and a lookup failure is logged and returns "".
     */
    private String fillAddressFields(double latitude, double longitude) {

        String addressInfo = "";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // May throw an IOException

            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null) {
                Log.w(" Current location ", "No Address returned!");
                return "";
            }


            Address location = addresses.get(0);
            StringBuilder addressLine = new StringBuilder("");

            for (int j = 0; j <= location.getMaxAddressLineIndex(); j++) {

                addressLine.append(location.getLocality() + " " +
                        location.getPostalCode() + " " + location.getCountryName() + " " + location.getFeatureName()+" "+ location.getSubAdminArea()+" "+ location.getAdminArea()+" "+ location.getCountryCode());
                cityName = location.getLocality();
                postalCode = location.getPostalCode();
                countryName = location.getCountryName();
                adminArea=location.getAdminArea();
                countryIsoCode = location.getCountryCode();
            }
            addressInfo = addressLine.toString();
            Log.w(" Current location ", addressLine.toString());
            cityField.setText(cityName);
            stateField.setText(adminArea);
            postcodeField.setText(postalCode);

            int i;
            for (i=0;i<countryNames.size();i++)
            {
                if(countryNames.get(i).equals(countryName))
                {
                    countrySpinner.setSelection(i);
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();
            Log.w("Current location ", "Canont get Address!");

        }

        return addressInfo;

    }

    /**
     * Starts a PaymentQrCountdownTimer ticking every 500 ms for totalTime milliseconds and keeps
     * the started timer in the field so showPaymentQrPopup can cancel it; the local variable of
     * the same name shadows that field until the assignment through this.
     */
    void startCountdown(long totalTime, TextView txtTimer, ImageView imgQr, Button regenButton) {
        PaymentQrCountdownTimer countdownTimer = new PaymentQrCountdownTimer(this, totalTime, (long) 500, txtTimer, regenButton, imgQr);
        this.countdownTimer = countdownTimer.start();
    }

    /**
     * Marks a QR tab: its text turns white and its underline layout gets a full-width height of 12
     * pixels when isLeft is true or 3 pixels when false, so in the popup true means the active
     * tab.
     */
    public void styleSwitchButton(boolean isLeft, Button btn, RelativeLayout layout) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(0);
        shape.setColor(Color.parseColor(primaryColor));
        btn.setTextColor(getResources().getColor(com.albeto.app.screens.R.color.white));
        if (!isLeft) {
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));
        } else {
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 12));
        }
    }

    /**
     * Gives a popup button a black, white-outlined background whose rounding depends on style:
     * "left" rounds the top-left and bottom-left corners, "right" the top-right and bottom-right,
     * "center" none, and any other text leaves the corners square. The label text turns white.
     */
    public void styleToggleButton(String style, RelativeLayout layout, TextView textView, boolean isSelected) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        if (style.equals("left")) {
            border.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        } else if (style.equals("right")) {
            border.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        } else if (style.equals("center")) {
            border.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }

        border.setColor(context.getResources().getColor(com.albeto.app.screens.R.color.black));
        border.setStroke(1, context.getResources().getColor(com.albeto.app.screens.R.color.white));
        layout.setBackgroundDrawable(border);
        textView.setTextColor(context.getResources().getColor(com.albeto.app.screens.R.color.white));
    }

    /**
     * Writes the bitmap as userQR.png into a C3 folder at the root of external storage, creating
     * the folder when needed and replacing an earlier file, then asks the media scanner to index
     * it so gallery apps can list it. It needs storage write permission, which
     * onRequestPermissionsResult checks before calling it. Opening the file can throw IOException
     * directly; failures while writing, including a null bitmap, are wrapped as the comment below
     * states.
     */
    public void saveQrToStorage(final Bitmap qrBitmap) throws IOException {
        final String appName = "C3".replace(" ", "_");
        final File path = new File(Environment.getExternalStorageDirectory() + "/" + appName);
        if (!path.exists()) {
            path.mkdirs();
        }
        final File f = new File(path, "userQR.png");
        final FileOutputStream fOut = new FileOutputStream(f);
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The scan is requested only after the stream is flushed and closed, so the scanner
            // sees the complete file.
            MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null, new MediaScanListener(this));
        } catch (final Exception e) {
            // Any failure while writing becomes an IOException that keeps the original cause.
            // The "Saved!" toast appears only when nothing threw.
            throw new IOException(e);
        } finally {
            fOut.close();
        }
        Toast.makeText(this.getApplicationContext(), "Saved!", Toast.LENGTH_LONG).show();
    }

    // QR code generation function
    Bitmap createQrBitmap(final String qrInputText) throws WriterException {
        // Encodes text as a 600 × 600 QR code and turns it into a bitmap, black for set modules
        // and white for the rest. Input the encoder rejects with IllegalArgumentException returns
        // null, while a WriterException is passed to the caller; the QR tasks call this on
        // background threads.
        BitMatrix bitMatrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BarcodeFormat dataMatrixFormat = BarcodeFormat.DATA_MATRIX;
            bitMatrix = writer.encode(qrInputText, BarcodeFormat.QR_CODE, 600, 600, null);
        } catch (IllegalArgumentException Illegalargumentexception) {
            return null;
        }

        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        // Pixels are filled row by row: the value at (x, y) goes to index y × width + x, so with
        // width 600 the pixel (5, 2) lands at index 1205.
        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? getResources().getColor(com.albeto.app.screens.R.color.black) : getResources().getColor(com.albeto.app.screens.R.color.white);
            }
        }

        // ARGB_4444 uses 2 bytes per pixel, so a 600 × 600 code takes 720,000 bytes instead of
        // 1,440,000 with ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, 600, 0, 0, bitMatrixWidth, bitMatrixHeight);
        return bitmap;


    }

    /**
     * Shows a non-cancelable progress dialog with the custom progressdialog layout on a
     * transparent window. ProgressDialog installs its own layout when first shown, so show() comes
     * before setContentView for the custom layout to replace it; a BadTokenException from a window
     * that is no longer valid is swallowed. Callers call show() again on the returned dialog.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The background is fully transparent, so only the progressdialog layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.albeto.app.screens.R.layout.progressdialog);
        return dialog;
    }


    /**
     * Posts a password change for the current agent to the profile endpoint and reports the
     * outcome on the main thread, clearing the three password fields and the cached profile JSON
     * on success. The hasError, errorText, status, redirectObj and successMessage fields carry the
     * result from doInBackground to onPostExecute.
     */
    public class UpdatePasswordTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "";
        String status;
        String redirectObj = "";
        String successMessage;
        String oldPassword, newPassword, retypePassword;


        public UpdatePasswordTask(String oldPassword, String newPassword, String retypePassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
            this.retypePassword = retypePassword;
        }

        @Override
        protected String doInBackground(String... args) {


            // The unencoded body is only a fallback that stays in use if encoding below throws,
            // for example on a null value, in which case the text "null" is sent for it.
            String urlParameters = "&agent=" + agentId + "&action=updatePassword&old_password=" + oldPassword + "&new_password=" + newPassword + "&retype_password=" + retypePassword;
            try {
                urlParameters = "&agent=" + agentId + "&action=updatePassword&old_password=" + URLEncoder.encode(oldPassword, "UTF-8") + "&new_password=" + URLEncoder.encode(newPassword, "UTF-8") + "&retype_password=" + URLEncoder.encode(retypePassword, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // After URL encoding the body is plain ASCII, so its UTF-8 byte count matches what
            // writeBytes sends and can serve as Content-Length.
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            // Same endpoint and form as UpdateProfileTask; the action parameter in the body tells
            // the two requests apart.
            String request = getResources().getString(com.albeto.app.screens.R.string.app_url_api_hotelaccess) + "?form=profile";

            request = appendLanguageParam(request);

            URL url = null;
            StringBuilder sb = new StringBuilder();

            try {
                url = new URL(request);
                // The cast requires the configured URL to be https; an http URL would yield a
                // plain HttpURLConnection and a ClassCastException, which the IOException handler
                // does not catch.
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // getResponseCode sends the request; for an error status code getInputStream below
                // throws an IOException, which ends up as hasError with its message.
                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                // Password values are left out of the log
                System.out.println("Post parameters : &agent=" + agentId + "&action=updatePassword");
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                in.close();

                System.out.println("Result : " + sb.toString());


                try {
                    JSONObject obj = new JSONObject(sb.toString());
                    String responseStatus = obj.getString("status");

                    // "OK" stores the message for the success dialog; otherwise the message
                    // becomes the status text and, when "result" is an object, its "redirect"
                    // value is kept. For
                    // {"status":"ERROR","message":"…","result":{"redirect":"login"}},
                    // getString("result") returns the object's JSON text starting with "{", so
                    // redirectObj becomes "login". A missing key throws JSONException and becomes
                    // hasError with the raw reply appended.
                    if (responseStatus.equals("OK")) {
                        status = "none";

                        successMessage = obj.getString("message");

                    } else {

                        status = obj.getString("message");
                        String endString = obj.getString("result");
                        if(endString.startsWith("{")){
                            redirectObj = obj.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + sb.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Checked in this order so a parse or I/O error wins over a redirect and a redirect
            // wins over the status; status is non-null here because every path that leaves it
            // unset also sets hasError.
            if (hasError) {
                showErrorDialog(errorText);
                //navigate to login
            } else if (redirectObj.equals("login")) {
                navigateToLoginIfNeeded();
            } else if (status.equals("none")) {

                //Adding shared pref
                SharedPreferences userProfile = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                // Empties the "userprofilejson" cache that FetchProfileTask writes, leaving its
                // "datesave" entry as it was.
                SharedPreferences.Editor editor = userProfile.edit();
                editor.putString("userprofilejson", "");
                editor.apply();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(successMessage);
                builder.setPositiveButton("OK", new DialogDismissClickListener6(this));
                AlertDialog showAlert = builder.create();
                showAlert.show();

                // The fields are cleared only on success; on any other outcome the typed passwords
                // stay in place.
                oldPasswordField.setText("");
                newPasswordField.setText("");
                rePasswordField.setText("");
            } else {
                // A non-OK reply without a login redirect shows the server's message as a toast.
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the edited profile and reports the result. The constructor copies the form values into
     * fields that shadow the activity's own fullName, icNo, telNo, companyName, latitude,
     * longitude and postalCode, so inside this class those names refer to the task's copies.
     */
    public class UpdateProfileTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "";
        String status;
        String redirectObj = "";
        String successMessage;

        ProgressDialog progressDialog;

        String fullName, email, icNo, telNo, countryCode, companyName;
        double latitude, longitude;
        String address, city, state, postalCode, country;

        public UpdateProfileTask(String fullName, String email, String icNo, String telNo, String countryCode, String companyName, double latitude, double longitude, String address, String city, String state, String postalCode, String country) {
            this.fullName = fullName;
            this.email = email;
            this.icNo = icNo;
            this.telNo = telNo;
            this.countryCode = countryCode;
            this.companyName = companyName;
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.city = city;
            this.state = state;
            this.postalCode = postalCode;
            this.country = country;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // URLEncoder turns spaces into "+", so the later "%20" replacement only affects
                // the extra fragments left unencoded here. "Kuala Lumpur" as a city is sent as
                // "Kuala+Lumpur".
                fullName = URLEncoder.encode(fullName, "UTF-8");
                address = URLEncoder.encode(address, "UTF-8");
                state = URLEncoder.encode(state, "UTF-8");
                country = URLEncoder.encode(country, "UTF-8");
                city = URLEncoder.encode(city, "UTF-8");
                email = URLEncoder.encode(email, "UTF-8");
                icNo = URLEncoder.encode(icNo, "UTF-8");
                telNo = URLEncoder.encode(telNo, "UTF-8");
                countryCode = URLEncoder.encode(countryCode, "UTF-8");
                postalCode = URLEncoder.encode(postalCode, "UTF-8");
                companyName = URLEncoder.encode(companyName, "UTF-8");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The body joins the encoded fields with the activity's prepared fragments for gender,
            // nationality, race, birth date and subscriber, appended as they are, and adds company
            // name and address only when not empty. With empty company and address and only the
            // default subscriber fragment set, the body ends in "&country=<encoded
            // country>&subscriber=1".
            String urlParameters = "&agent=" + agentId + "&action=updateProfile&full_name=" + fullName + "&email=" + email + "&ic_no=" + icNo + "&tel_no=" + telNo + "&country_code=" + countryCode + "&city=" + city + "&postal_code=" + postalCode + "&state=" + state + "&country=" + country + genderParam + nationalityParam + raceParam + birthDateParam + subscriberParam;

            if (!companyName.equals("")) {
                urlParameters = urlParameters + "&company_name=" + companyName;
            }

            if (!address.equals("")) {
                urlParameters = urlParameters + "&address=" + address;
            }

            urlParameters = urlParameters.replace(" ", "%20");
            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String request = getResources().getString(com.albeto.app.screens.R.string.app_url_api_hotelaccess) + "?form=profile";

            request = appendLanguageParam(request);

            URL url = null;
            StringBuilder sb = new StringBuilder();

            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                in.close();

                System.out.println("Result : " + sb.toString());


                try {
                    JSONObject obj = new JSONObject(sb.toString());
                    String responseStatus = obj.getString("status");

                    // Same reply handling as UpdatePasswordTask: "OK" sets status to "none", any
                    // other status keeps the message and a possible "redirect" value, and a
                    // missing key becomes hasError.
                    if (responseStatus.equals("OK")) {
                        status = "none";

                        successMessage = obj.getString("message");

                    } else {

                        status = obj.getString("message");
                        String endString = obj.getString("result");
                        if(endString.startsWith("{")){
                            redirectObj = obj.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {

                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + sb.toString();
                }

            } catch (IOException e) {

                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is shown before the request starts and dismissed first in
            // onPostExecute, so it does not stay over the result dialog or toast.
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorText);
                //navigate to login
            } else if (redirectObj.equals("login")) {
                navigateToLoginIfNeeded();
            } else if (status.equals("none")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(successMessage);
                builder.setPositiveButton("OK", new DismissListener2(this));
                AlertDialog showAlert = builder.create();
                showAlert.show();


                // Marks that an update succeeded, which makes the next FetchProfileTask run
                // re-apply the nationality, gender and race selections.
                companyAddressChoice = "yes";
                //Adding shared pref
                SharedPreferences userProfile = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = userProfile.edit();
                editor.putString("userprofilejson", "");
                editor.apply();
            } else {
                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the agent's profile and option lists from the profileForm endpoint. The background
     * part caches the raw reply in preferences and parses it into the activity's fields and option
     * lists; onPostExecute then fills spinners and text fields, geocodes the address, sets the
     * birth date, decides which sections are visible and starts the QR tasks.
     */
    public class FetchProfileTask extends AsyncTask<String, String, String> {

        boolean hasError = false;
        String errorText = "";
        String status;
        String redirectObj = "";
        String successMessage;

        ProgressDialog progressDialog;
        ArrayList<String> fetchedCountryOptionNames = new ArrayList<>();

        public FetchProfileTask() {
        }

        @Override
        protected String doInBackground(String... args) {

            Calendar c = Calendar.getInstance();

            // kk is the 1–24 hour field, so a save just after midnight records the hour as 24.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm", Locale.US);
            String saveDate = sdf.format(c.getTime());
            String urlParameters = "&agent=" + agentId;

            // The only parameter is agent, so this replacement matters only if the agent id
            // contains spaces.
            urlParameters = urlParameters.replace(" ", "%20");

            byte[] postData = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;

            String request = getResources().getString(com.albeto.app.screens.R.string.app_url_api_hotelaccess) + "?form=profileForm";

            request = appendLanguageParam(request);

            URL url = null;
            StringBuilder sb = new StringBuilder();

            try {
                url = new URL(request);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();

                System.out.println("\nSending 'POST' request to URL : " + request);
                System.out.println("Post parameters : " + urlParameters);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                sb = new StringBuilder();
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }

                in.close();

                System.out.println("Result : " + sb.toString());

                //Adding shared pref
                SharedPreferences userProfile = getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
                // The raw reply is cached with its timestamp before it is parsed, so an error
                // reply or malformed JSON is stored as well.
                SharedPreferences.Editor editor = userProfile.edit();
                editor.putString("userprofilejson", sb.toString());
                editor.putString("datesave", saveDate);
                editor.apply();

                System.out.println("userprofilejson : " + sb.toString());
                //storing user profile
                try {
                    JSONObject obj = new JSONObject(sb.toString());
                    String responseStatus = obj.getString("status");

                    if (responseStatus.equals("OK")) {
                        status = "none";

                        successMessage = obj.getString("message");

                        JSONObject jObj = obj.getJSONObject("result");

                        JSONObject userProfileObj = jObj.getJSONObject("profile");

                        // Text fields are normalized: the literal "null" becomes "", the dial code
                        // and phone number also treat a lone "+" as empty, company name also
                        // treats "(null)" and "<null>" as empty, and ic_no checks only "null".
                        fullName = userProfileObj.getString("full_name");
                        icNo = userProfileObj.getString("ic_no");

                        if (icNo.equals("null"))
                            icNo = "";

                        emailAddress = userProfileObj.getString("email");
                        // The dial code is kept without a leading "+", matching the dial_code
                        // values stored in CountryCode, so "60" from the server matches the
                        // resource entry whose dial_code is "60".
                        countryDialCode = userProfileObj.getString("country_code");

                        if (countryDialCode.equals("null") || countryDialCode.equals("+") || countryDialCode.equals(null))
                            countryDialCode = "";

                        String dialCodeWithPlus = "+" + countryDialCode;

                        telNo = userProfileObj.getString("tel_no");

                        if (telNo.equals("null") || telNo.equals("+") || telNo.equals(null))
                            telNo = "";

                        addressText = userProfileObj.getString("address");

                        if (addressText.equals("null") || addressText.equals(null))
                            addressText = "";

                        postalCodeText = userProfileObj.getString("postal_code");

                        if (postalCodeText.equals("null") || postalCodeText.equals(null))
                            postalCodeText = "";

                        cityText = userProfileObj.getString("city");

                        if (cityText.equals("null") || cityText.equals(null))
                            cityText = "";

                        stateText = userProfileObj.getString("state");

                        if (stateText.equals("null") || stateText.equals(null))
                            stateText = "";

                        countryText = userProfileObj.getString("country");

                        if (countryText.equals("null") || countryText.equals(null))
                            countryText = "";

                        companyName = userProfileObj.getString("company_name");

                        if (companyName.equals("null") || companyName.equals(null) ||
                                companyName.equals("(null)") ||
                                companyName.equals("<null>")) {
                            companyName = "";
                        }

                        // Nationality, race, gender, subscriber and date of birth are kept raw, so
                        // "null" survives here and each later use checks for it.
                        nationality = userProfileObj.getString("nationality");
                        race = userProfileObj.getString("race");
                        gender = userProfileObj.getString("gender");
                        subscriberFlag = userProfileObj.getString("subscriber");
                        dateOfBirth = userProfileObj.getString("date_birth");

                        // referral_code is optional; when it is absent the code is cleared, which
                        // later hides the referral section.
                        if (userProfileObj.has("referral_code")) {
                            referralCode = userProfileObj.getString("referral_code");
                        } else {
                            referralCode = "";
                        }

                        // payment_qr_code is optional; when it is absent the previous key,
                        // duration and remaining time are kept.
                        if (userProfileObj.has("payment_qr_code")) {
                            JSONObject paymentQrJsonObject = userProfileObj.getJSONObject("payment_qr_code");
                            paymentQrKey = paymentQrJsonObject.getString("key");
                            paymentQrDuration = paymentQrJsonObject.getInt("valid_duration");
                            paymentQrRemain = paymentQrJsonObject.getInt("valid_remain");
                        }


                        JSONArray countries = jObj.getJSONArray("country");

                        countryOptions.clear();
                        // Country names go to the task-local fetchedCountryOptionNames and reach
                        // countryOptionNames only in onPostExecute, so the list behind the
                        // nationality spinner's adapter does not change off the main thread;
                        // countryOptions itself is cleared and refilled here.
                        fetchedCountryOptionNames.add("---- " + resources.getString(com.albeto.app.screens.R.string.select_your_country_region) + " ----");
                        for (int i = 0; i < countries.length(); i++) {
                            JSONObject countryObj = countries.getJSONObject(i);
                            CountryOption countryOption = new CountryOption();

                            String key = countryObj.getString("key");
                            String name = countryObj.getString("name");
                            fetchedCountryOptionNames.add(name);
                            countryOption.setName(name);
                            countryOption.setKey(key);

                            countryOptions.add(countryOption);
                        }

                        JSONArray genders = jObj.getJSONArray("gender");

                        genderOptions.clear();
                        // Gender and race names go straight into their lists here, because those
                        // lists receive their adapters only in onPostExecute.
                        genderOptionNames.add("---------- " + resources.getString(com.albeto.app.screens.R.string.select_your_gender) + " ----------");
                        for (int i = 0; i < genders.length(); i++) {
                            JSONObject genderObj = genders.getJSONObject(i);
                            GenderOption genderOption = new GenderOption();

                            String key = genderObj.getString("key");
                            String name = genderObj.getString("name");

                            genderOptionNames.add(name);
                            // genderKeys is filled in the same loop as genderOptionNames but
                            // without the hint entry, which produces the one-position offset used
                            // when selecting the stored gender.
                            genderKeys.add(key);
                            genderOption.setName(name);
                            genderOption.setKey(key);

                            genderOptions.add(genderOption);
                        }

                        JSONArray races = jObj.getJSONArray("race");

                        raceOptions.clear();
                        raceOptionNames.add("---------- " + resources.getString(com.albeto.app.screens.R.string.select_your_race) + " ----------");
                        for (int i = 0; i < races.length(); i++) {
                            JSONObject raceObj = races.getJSONObject(i);
                            RaceOption raceOption = new RaceOption();

                            String key = raceObj.getString("key");
                            String name = raceObj.getString("name");

                            raceOptionNames.add(name);
                            raceOption.setName(name);
                            raceOption.setKey(key);

                            raceOptions.add(raceOption);
                        }

                    } else {

                        // Non-OK reply: status carries the message, and only a "login" redirect
                        // has an effect later; onPostExecute does nothing for other non-OK
                        // replies.
                        status = obj.getString("message");

                        String endString = obj.getString("result");
                        if(endString.startsWith("{")){
                            redirectObj = obj.getJSONObject("result").getString("redirect");
                        }}
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    hasError = true;
                    errorText = e.getMessage() + " \n " + sb.toString();
                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                hasError = true;
                errorText = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            if (hasError) {
                showErrorDialog(errorText);
                //navigate to login
            } else if (redirectObj.equals("login")) {
                navigateToLoginIfNeeded();
            } else if (status.equals("none")) {

                // Merged here, on the main thread, immediately before genderAdapter, which wraps
                // countryOptionNames, is notified a few lines below.
                countryOptionNames.addAll(fetchedCountryOptionNames);

                // Nationality is matched against display names, not keys, and the search stops at
                // the first match.
                if (!nationality.equals("null") && !nationality.equals("")) {
                    for (int i = 0; i < countryOptionNames.size(); i++) {
                        if (countryOptionNames.get(i).equals(nationality)) {
                            nationalitySpinner.setSelection(i);
                            break;
                        }
                    }
                }

                //notifying nationality spinner

                genderAdapter.notifyDataSetChanged();

                // Runs after doInBackground has filled countryOptions, which loadCountryList needs
                // to filter the country codes.
                loadCountryList();
                //Gender spinner
                ArrayAdapter spinnerArrayAdapter5 = new FirstItemHintAdapter(this, context, com.albeto.app.screens.R.layout.spinner_item, genderOptionNames);

                spinnerArrayAdapter5.setDropDownViewResource(com.albeto.app.screens.R.layout.spinner_dropdown_list);
                genderSpinner.setAdapter(spinnerArrayAdapter5);
                // A stored gender key at genderKeys index i selects spinner position i + 1 because
                // position 0 is the hint; with no match the spinner stays on the hint.
                if (!gender.equals("null") && !gender.equals("") && !gender.equals(null)) {
                    for (int i = 0; i < genderKeys.size(); i++) {
                        System.out.println(genderKeys.get(i) + " " + gender);
                        if (genderKeys.get(i).equals(gender)) {
                            genderSpinner.setSelection(i + 1);

                        }
                    }
                }
                //Race spinner
                ArrayAdapter spinnerArrayAdapter = new HintSpinnerAdapter(this, context, com.albeto.app.screens.R.layout.spinner_item, raceOptionNames);

                spinnerArrayAdapter.setDropDownViewResource(com.albeto.app.screens.R.layout.spinner_dropdown_list);
                raceSpinner.setAdapter(spinnerArrayAdapter);
                // Race is matched by display name over the whole list including the hint; without
                // a break, the last matching name wins.
                if (!race.equals("null") && !race.equals("") && !race.equals(null)) {
                    for (int i = 0; i < raceOptionNames.size(); i++) {
                        if (raceOptionNames.get(i).equals(race)) {
                            raceSpinner.setSelection(i);
                        }
                    }
                }
                //populate

                fullNameField.setText(fullName);
                //Ic No shown with the last four characters masked
                icNumber = icNo;
                // The last four characters become "****" when the value has at least five
                // characters, so "AB1234567" shows as "AB123****"; a shorter value is shown whole
                // with "****" appended, so "1234" shows as "1234****". An empty value stays empty.
                String icMask = "";
                if (icNumber.equals("")) {
                    icMask = "";
                } else {
                    if (icNo.length() < 5) {
                        icMask = icNo.substring(0, icNo.length()) + "****";

                    } else {
                        icMask = icNo.substring(0, icNo.length() - 4) + "****";
                    }

                }
                icField.setText(icMask);

                emailField.setText(emailAddress);
                companyField.setText(companyName);
                telField.setText(telNo);
                addressField.setText(addressText);
                postcodeField.setText(postalCodeText);
                cityField.setText(cityText);
                stateField.setText(stateText);

                // The profile's country key is looked up in countryOptions to get its server name,
                // and that name is then searched in countryNames: a one-word name must match
                // exactly, while a multi-word name matches the first countryNames entry it
                // contains, so a server name "United States of America" would select an entry
                // "United States".
                if (!countryText.equals("")) {
                    for (int i = 0; i < countryOptions.size(); i++) {
                        CountryOption countryOption = countryOptions.get(i);
                        if (countryOption.getKey().equals(countryText)) {
                            String countryTextFromJSON = countryOption.getName();
                            for (int j = 0; j < countryNames.size(); j++) {

                                if (countryTextFromJSON.split(" ").length == 1) {
                                    if (countryTextFromJSON.equals(countryNames.get(j))) {
                                        countrySpinner.setSelection(j);
                                        selectedCountryCode = countryText;
                                        break;
                                    }
                                } else {
                                    if (countryTextFromJSON.contains(countryNames.get(j))) {
                                        countrySpinner.setSelection(j);
                                        selectedCountryCode = countryText;
                                        break;
                                    }

                                }
                            }
                            break;
                        }
                    }
                } else {
                    // With no country in the profile the same search runs on the option whose name
                    // equals countryName ("Malaysia" unless geocoding changed it);
                    // selectedCountryCode is set to countryText, which is empty on this path.
                    for (int i = 0; i < countryOptions.size(); i++) {
                        CountryOption countryOption = countryOptions.get(i);
                        if (countryOption.getName().equals(countryName)) {
                            String countryTextFromJSON = countryOption.getName();
                            for (int j = 0; j < countryNames.size(); j++) {

                                if (countryTextFromJSON.split(" ").length == 1) {
                                    if (countryTextFromJSON.equals(countryNames.get(j))) {
                                        countrySpinner.setSelection(j);
                                        selectedCountryCode = countryText;
                                        break;
                                    }
                                } else {
                                    if (countryTextFromJSON.contains(countryNames.get(j))) {
                                        countrySpinner.setSelection(j);
                                        selectedCountryCode = countryText;
                                        break;
                                    }

                                }
                            }
                            break;
                        }
                    }
                }

                //dialcode
                if (!countryDialCode.equals("")) {

                    // Selects the last CountryCode whose dial code equals the profile's; with no
                    // match the spinner moves to index 0 rather than staying on the "+60" default.
                    int countryCodeIndex=0;
                    for(int i = 0; i < countryCodes.size(); i++) {
                         CountryCode countryOption = countryCodes.get(i);
                         String dialCodeFromJSON=countryOption.getDialCode();
                        if (countryDialCode.equals(dialCodeFromJSON)) {
                            countryCodeIndex=i;
                        }
                    }


                        countryCodeSpinner.setSelection(countryCodeIndex);


                } else {
                    System.out.println(" afkhsdjkfhskjfhskfhksfhd ");
                }

                if (!addressText.equals("")) {
                    // String.contains("") is true, so when country and state are both empty the
                    // address is geocoded as it stands; otherwise city, state and country are
                    // appended unless the address already holds both the country and the state.
                    if (addressText.contains(countryText) &&
                            addressText.contains(stateText)) {
                        geocodeAddress(addressText);
                    } else {
                        geocodeAddress(addressText + " " + cityText + " " + stateText + " " + countryText);
                    }


                }

                //Date of Birth
                if (!dateOfBirth.equals("null") && !dateOfBirth.equals("") && !dateOfBirth.equals(null)) {
                    // Converts the server's year-month-day date to day-month-year for display and
                    // reuses that form in birthDateParam, so an update sends the date as
                    // DD-MM-YYYY; an unparseable date leaves both the text and the parameter
                    // unchanged.
                    SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                    SimpleDateFormat sdfDestination = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    String strDate = dateOfBirth;
                    try {
                        Date date = sdfSource.parse(strDate);

                        String birthDate = sdfDestination.format(date);
                        dobText.setText(birthDate);
                        birthDateParam = "&date_birth=" + birthDate;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                }

                //additional info
                if (nationality.equals("null") && race.equals("null") && gender.equals("null") && dateOfBirth.equals("null")) {
                    hasAdditionalInfo = false;
                    additionalInfoLayout.setVisibility(View.GONE);
                } else {
                    hasAdditionalInfo = true;
                    additionalInfoLayout.setVisibility(View.VISIBLE);
                }


                // After a successful update in this activity the nationality, gender and race
                // selections are applied again; when there is no nationality only the nationality
                // spinner is reset to its hint.
                if (!companyAddressChoice.equals("no")) {
                    //Nationality
                    if ((!nationality.equals("null") && !nationality.equals("") && !nationality.equals(null))) {
                        for (int i = 0; i < countryOptionNames.size(); i++) {
                            if (countryOptionNames.get(i).equals(nationality)) {
                                nationalitySpinner.setSelection(i);
                            }
                        }
                        //Gender
                        if (!gender.equals("null") && !gender.equals("") && !gender.equals(null)) {
                            for (int i = 0; i < genderKeys.size(); i++) {
                                if (genderKeys.get(i).equals(gender)) {
                                    genderSpinner.setSelection(i + 1);
                                }
                            }
                        } else {
                            genderSpinner.setSelection(0);
                        }
                        //Race
                        if ((!race.equals("null") && !race.equals("") && !race.equals(null))) {
                            for (int i = 0; i < raceOptionNames.size(); i++) {
                                if (raceOptionNames.get(i).equals(race)) {
                                    raceSpinner.setSelection(i);
                                }
                            }
                        } else {
                            raceSpinner.setSelection(0);
                        }


                    } else {
                        nationalitySpinner.setSelection(0);
                    }
                }
                //referralCode
                if (referralCode.equals("")) {
                    referralSeparator.setVisibility(View.GONE);
                    referralLayout.setVisibility(View.GONE);
                } else {
                    // The referral code is encrypted with AESCrypt under a fixed password before
                    // being encoded as a QR; if encryption throws, the QR is built from an empty
                    // string. The referral section is shown either way.
                    String encryptedMsg = "";
                    try {
                        encryptedMsg = com.scottyab.aescrypt.AESCrypt.encrypt("referralcodecust",
                                referralCode);
                    } catch (GeneralSecurityException e) {
                    }
                    System.out.println(referralCode + " encryptedMsg " + encryptedMsg);
                    new ReferralQrTask(encryptedMsg).execute();
                    referralSeparator.setVisibility(View.VISIBLE);
                    referralLayout.setVisibility(View.VISIBLE);
                    referralCodeText.setText(referralCode);
                }

                // The payment QR is generated from paymentQrKey after every successful fetch, even
                // when the reply had no payment_qr_code and the key is still empty.
                new QrBitmapTask(paymentQrKey).execute();
            }
        }
    }

    //Function for QR code
    @SuppressLint("StaticFieldLeak")
    public class ReferralQrTask extends AsyncTask<String, String, String> {

        /**
         * Builds the referral QR into qrBitmap off the main thread and then shows the QR button,
         * also when encoding failed; the popup sets its image only when the bitmap is not null.
         */
        String referralCodeIn;

        public ReferralQrTask(String referralCodeIn) {
            this.referralCodeIn = referralCodeIn;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                qrBitmap = createQrBitmap(referralCodeIn);
            } catch (final WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            qrButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the payment QR into paymentQrBitmap in the background without touching any view; the
     * popup reads the field when it opens, so a popup opened before this finishes hides the
     * payment tab.
     */
    @SuppressLint("StaticFieldLeak")
    public class QrBitmapTask extends AsyncTask<String, String, String> {

        String qrText;

        public QrBitmapTask(String qrText) {
            this.qrText = qrText;
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                paymentQrBitmap = createQrBitmap(qrText);
            } catch (final WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


        }
    }

    /**
     * Re-encodes a given key as the payment QR behind a progress dialog, shows it in the popup's
     * image view and starts the validity countdown from paymentQrRemain seconds: 120 remaining
     * seconds become a 120000 ms timer ticking every 500 ms. The timer receives the popup's timer
     * text, image and regenerate button.
     */
    @SuppressLint("StaticFieldLeak")
    public class PaymentQrTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        String key;
        TextView txtTimer;
        Button regenButton;
        ImageView imgQr;

        public PaymentQrTask(String key, ImageView imgQr, TextView txtTimer, Button regenButton) {
            this.key = key;
            this.txtTimer = txtTimer;
            this.imgQr = imgQr;
            this.regenButton = regenButton;

        }

        @Override
        protected String doInBackground(String... args) {

            try {
                paymentQrBitmap = createQrBitmap(key);
            } catch (final WriterException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

            imgQr.setVisibility(View.VISIBLE);
            imgQr.setImageBitmap(paymentQrBitmap);


            startCountdown(paymentQrRemain * 1000, txtTimer, imgQr, regenButton);

        }
    }

    /**
     * Requests a new payment key by GET from the MiscApps endpoint, with an optional company id,
     * and on success stores it in paymentQrKey; onPostExecute then resets paymentQrRemain to the
     * full paymentQrDuration. It re-reads the agent id from preferences into a local variable that
     * shadows the activity field.
     */
    @SuppressLint("StaticFieldLeak")
    public class RegenPaymentKeyTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        boolean hasError = false;
        String errorText = "";
        String redirectObj = "";
        String companyId;

        public RegenPaymentKeyTask(String companyId) {
            this.companyId = companyId;
        }

        @Override
        protected String doInBackground(String... args) {


            SharedPreferences sharedPreference = getSharedPreferences("LoginItemUser", Activity.MODE_PRIVATE);
            String agentId = sharedPreference.getString("agent", "null");

            String urlApi = getResources().getString(com.albeto.app.screens.R.string.app_url_api_hotel);
            // All parameters travel in the query string; the company id is added only when not
            // empty, and apart from the later space replacement the values are not URL-encoded.
            String url = urlApi + "?form=MiscApps&action=regenPaymentKey&agent=" + agentId;

            //Company id
            if (!companyId.isEmpty()) {
                url = url + "&company_id=" + companyId;
            }

            url = appendLanguageParam(url);
            url = url.replace(" ", "%20");

            URL obj = null;
            HttpURLConnection con = null;
            StringBuilder responseText = new StringBuilder();
            try {
                obj = new URL(url);
                // A plain HttpURLConnection cast, so this request works with either an http or an
                // https base URL.
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("GET");

                int responseCode = con.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));
                String line;

                while ((line = in.readLine()) != null) {
                    responseText.append(line);
                }
                in.close();

                System.out.println(" result : " + responseText.toString());

                try {
                    JSONObject obj1 = new JSONObject(responseText.toString());
                    String responseStatus = obj1.getString("status");

                    if (responseStatus.equals("OK")) {
                        JSONObject paymentQr = obj1.getJSONObject("result");
                        paymentQrKey = paymentQr.getString("key");

                    } else {
                        String endString = obj1.getString("result");
                        if(endString.startsWith("{")){
                            redirectObj = obj1.getJSONObject("result").getString("redirect");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasError = true;
                    errorText = e.getMessage() + " \n " + responseText.toString();
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                hasError = true;
                errorText = e.getMessage();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(context);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (hasError) {
                showErrorDialog(errorText);
                //navigate to login
            } else if (redirectObj.equals("login")) {
                navigateToLoginIfNeeded();
            } else {
                // Reached after an OK reply and also after a non-OK reply without a login
                // redirect; both reset the remaining time to the full validity.
                paymentQrRemain = paymentQrDuration;

            }

        }
    }

    /**
     * Server gender entry; the profile's gender value is compared with these keys through the
     * parallel genderKeys list.
     */
    public class GenderOption {

        String name;
        String key;

        public String getKey() {
            return key;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setKey(String value) {
            this.key = value;
        }
    }

    /**
     * One kept entry of the CountryCodes resource; dialCode is stored without "+", and
     * FetchProfileTask compares it with the profile's country_code.
     */
    public class CountryCode {
        String code;
        String name;
        String dialCode;

        public void setCode(String value) {
            this.code = value;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setDialCode(String value) {
            this.dialCode = value;
        }

        public String getDialCode() {
            return dialCode;
        }
    }

    /**
     * Server country entry; loadCountryList compares its key with a lowercased ISO code and
     * FetchProfileTask compares it with the profile's country value, so a key matches the resource
     * only when it is lower case.
     */
    public class CountryOption {

        String name;
        String key;

        public String getKey() {
        return key;
    }

        public String getName() {
            return name;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setKey(String value) {
            this.key = value;
        }
    }

    /**
     * Server race entry; FetchProfileTask matches the stored race by name through raceOptionNames,
     * not by this key.
     */
    public class RaceOption {

        String name;
        String key;

        public String getKey() {
            return key;
        }

        public void setName(String value) {
            this.name = value;
        }

        public void setKey(String value) {
            this.key = value;
        }
    }

}
