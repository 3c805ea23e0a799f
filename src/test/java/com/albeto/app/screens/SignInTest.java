/*
 * Exercises sign-in and the account screens from a fresh launch. The @Before step runs the splash
 * and keeps the intent it hands on, so each test can open Home_C3 as a guest, or as a signed-in
 * user after a helper signs in through the backend. Tests type into fields and tap views, then
 * check the started intents, the SharedPreferences the app writes, and the backend records that
 * stored() returns. Accounts a test changes are made with an email unique to the run, and results
 * from third-party SDKs are handed straight to the app's callbacks.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scottyab.aescrypt.AESCrypt;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area 8: sign-in and account, each job from the program's start (the splash has run, Home_C3 is next). */
public class SignInTest extends AppTest {
    /** The key the referral QR is made with on the profile and read with on sign-up. */
    private static final String REFERRAL_KEY = "referralcodecust";

    /**
     * The splash's outgoing intent, set before each test; opening Home_C3 from it gives the start
     * state each job begins in.
     */
    private Intent home;

    @Before
    public void start() {
        home = next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
    }

    private static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context().getSharedPreferences(name, 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message shows, as a toast or in an alert. */
    private static boolean shown(String text) {
        // Matches the latest toast, or the message of the latest alert. Because && binds tighter
        // than ||, the alert branch first checks that an alert exists. The check is handed to
        // waitFor because the message can arrive after the tap.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) || ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The list's row at this position, as shown (bound by the list's adapter). */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Idling the main looper for 50 ms lets pending layout and posted work finish before the
        // laid-out holder is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The laid-out holder is preferred because it is the view on screen; for a row not laid
        // out, a fresh holder is bound from the adapter instead.
        if (row != null) {
            return row;
        }
        row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /** Taps the drawer row with this id, as a user opening the menu does (rows act 230 ms after the tap). */
    private static void pickDrawer(Activity activity, String value) {
        RecyclerView drawer = activity.findViewById(R.id.rv_drawer);
        // The drawer uses one of two adapters, DrawerAdapter with items or DrawerMenuAdapter with
        // menuItems; any other adapter type fails the cast.
        java.util.List<KeyValue> items = drawer.getAdapter() instanceof DrawerAdapter
                ? ((DrawerAdapter) drawer.getAdapter()).items : ((DrawerMenuAdapter) drawer.getAdapter()).menuItems;
        for (int i = 0; i < items.size(); i++) {
            // Rows are matched by their KeyValue value, such as login or logout, not by position.
            if (items.get(i).getValue().equals(value)) {
                row(drawer, i).itemView.performClick();
                // Idling 300 ms covers the row's 230 ms delay before it acts; settle then lets
                // whatever it started finish.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                settle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + value);
    }

    /** A new account of this test's own, so no other test's data changes. */
    private static String newAccount(String name) throws Exception {
        // System.nanoTime in the address makes each run's email distinct, so registering never
        // meets an existing account.
        String email = name.toLowerCase() + System.nanoTime() + "@mail.example";
        // The form body is encoded by hand, and %20 is a space: for the name Profile, the stored
        // full name is "Profile Test", which job 7 checks.
        Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=register",
                "&full_name=" + name + "%20Test&email=" + email + "&password=secret123&tel_no=112223333&country_code=60");
        return email;
    }

    private static String signedInAccount(String name) throws Exception {
        String email = newAccount(name);
        // The password matches the one newAccount registers with; signIn leaves the session's
        // agent in LoginItemUser, where later tests read it.
        signIn(email, "secret123");
        return email;
    }

    private LoginPage loginPage() {
        // Opened as a guest from the splash's intent; the drawer's login row starts the login
        // page.
        Home_C3 guest = open(Home_C3.class, home);
        pickDrawer(guest, "login");
        return open(LoginPage.class, next(guest));
    }

    // Job 2
    @Test
    public void passwordLogInRegistersTheDeviceLoadsTheRoleAndOpensHomeSignedIn() throws Exception {
        LoginPage login = loginPage();
        type(login, R.id.etUsername, "ben@mail.example");
        type(login, R.id.etPassword, "wrong-password");
        click(login, R.id.btnLogin);
        // A wrong password must keep the user on the page and show the server's message; the same
        // page is then reused for the right password.
        assertTrue(shown("Invalid email or password."));

        type(login, R.id.etPassword, "ben12345");
        click(login, R.id.btnLogin);
        Intent signedIn = next(login);
        assertEquals(Home_C3.class.getName(), className(signedIn));
        SharedPreferences user = prefs("LoginItemUser");
        assertNotNull(stored("sessions", "agent", user.getString("agent", "")));
        // getLoginValue is called on a new LoginPage with the app context; status reads 1 here and
        // 0 after logout (job 10).
        assertEquals("1", new LoginPage().getLoginValue(context(), "status"));
        assertEquals("staff", user.getString("role", ""));
        assertEquals("22", user.getString("company_id", ""));
        // The access key kept on the device must equal the one in user 2's record.
        assertEquals(stored("users", "user_id", "2").getString("access_key"), user.getString("access_key", ""));
        assertNotNull(stored("devices", "user_id", "2"));
        Home_C3 screen = open(Home_C3.class, signedIn);
        // The drawer of the signed-in home uses DrawerAdapter.
        assertTrue(((RecyclerView) screen.findViewById(R.id.rv_drawer)).getAdapter() instanceof DrawerAdapter);
    }

    // A password with a plus sign, which the form sends encoded
    @Test
    public void aPasswordWithAPlusSignLogsIn() throws Exception {
        String email = "plus" + System.nanoTime() + "@mail.example";
        // %2B registers the password with a literal plus, so the raw "secret+123" typed into the
        // login form must reach the server as the same text.
        Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=register",
                "&full_name=Plus%20Test&email=" + email + "&password=secret%2B123&tel_no=112223333&country_code=60");
        LoginPage login = loginPage();
        type(login, R.id.etUsername, email);
        type(login, R.id.etPassword, "secret+123");
        click(login, R.id.btnLogin);
        assertEquals(Home_C3.class.getName(), className(next(login)));
    }

    // The sign-in's sync, when another device's sign-in has ended this session
    @Test
    public void theSyncOfASessionEndedMeanwhileShowsTheServersMessage() throws Exception {
        // The second sign-in with the same account ends the first session, so stale holds an agent
        // the server no longer accepts.
        String stale = signIn("ben@mail.example", "ben12345");
        signIn("ben@mail.example", "ben12345");
        LoginPage login = open(LoginPage.class, new Intent());
        // Running the sync with that stale agent must surface the server's expiry message.
        new RegistrationSyncTask(stale, login, false).execute();
        assertTrue(shown("Your session has expired. Please log in again."));
    }

    // The eye icon shows the password, and the field stays a text field
    @Test
    public void theEyeIconShowsThePasswordInATextField() {
        LoginPage login = loginPage();
        click(login, R.id.ic_lock);
        // Class text combined with the visible-password variation; the variation alone, without
        // TYPE_CLASS_TEXT, would not make a text field.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.passwordInput.getInputType());
    }

    // Job 3: the SDKs' answers (Facebook's Graph profile, Google's sign-in result) are handed to the page's callbacks.
    @Test
    public void facebookNewAccountFillsTheFirstLoginPopupAndGoogleAccountSignsInAtOnce() throws Exception {
        LoginPage login = loginPage();
        // A new Facebook id each run makes this a first login, which brings up the popup asking
        // for a phone number and a referral code.
        String fbId = "fb" + System.nanoTime();
        JSONObject profile = new JSONObject().put("id", fbId).put("first_name", "Farah").put("last_name", "Aziz")
                .put("email", fbId + "@mail.example");
        // The profile JSON is given to the callback both as the object and inside a GraphResponse.
        new FacebookProfileCallback(new FacebookLoginCallback(login)).onCompleted(profile, new GraphResponse(null, null, "", profile));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.etTelNo) != null));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.etTelNo)).setText("134445555");
        ((EditText) popup.findViewById(R.id.etReferral)).setText("AINA01");
        popup.findViewById(R.id.cb_terms).performClick();
        popup.findViewById(R.id.btnSubmit).performClick();
        assertEquals(Home_C3.class.getName(), className(next(login)));
        JSONObject user = stored("users", "facebook_id", fbId);
        assertEquals("134445555", user.getString("tel_no"));
        assertEquals("Farah Aziz", user.getString("full_name"));
        // The referral code typed in the popup is saved on the new user's record.
        assertEquals("AINA01", user.getString("referral_used"));

        LoginPage again = open(LoginPage.class, new Intent());
        // An account is built from JSON for an email that already has a user; handing it to
        // onActivityResult signs in at once, with no popup, and the session belongs to user 4.
        GoogleSignInAccount devi = GoogleSignInAccount.zaa(new JSONObject().put("id", "109876543210").put("email", "devi@mail.example")
                .put("displayName", "Devi Nair").put("expirationTime", "0").put("obfuscatedIdentifier", "devi")
                .put("grantedScopes", new org.json.JSONArray()).toString());
        again.onActivityResult(678, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", devi));
        assertEquals(Home_C3.class.getName(), className(next(again)));
        assertEquals("4", stored("sessions", "agent", prefs("LoginItemUser").getString("agent", "")).getString("user_id"));
    }

    // Job 4
    @Test
    public void registerWithAScannedReferralCodeSignsTheNewAccountIn() throws Exception {
        LoginPage login = loginPage();
        click(login, R.id.btnRegister);
        Register_Activity register = open(Register_Activity.class, next(login));
        String email = "reg" + System.nanoTime() + "@mail.example";
        type(register, R.id.etFullName, "Rina Tan");
        type(register, R.id.etEmail, email);
        type(register, R.id.etPassword, "secret123");
        type(register, R.id.etRePassword, "secret123");
        type(register, R.id.etTelNo, "129998888");
        click(register, R.id.cb_referral);
        // The phone's camera, which the scanner looks for (its pictures are not made here).
        shadowOf(register.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(register.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        click(register, R.id.btnqr);
        // The scan result is handed straight to onQRCodeRead, encrypted with REFERRAL_KEY; the
        // page must decrypt it into the referral field.
        register.onQRCodeRead(AESCrypt.encrypt(REFERRAL_KEY, "AINA01"), null);
        assertEquals("AINA01", ((TextView) register.findViewById(R.id.etreferral_code)).getText().toString());
        click(register, R.id.cb_terms);
        click(register, R.id.btnSubmit);
        assertEquals(Home_C3.class.getName(), className(next(register)));
        JSONObject user = stored("users", "email", email);
        assertEquals("AINA01", user.getString("referral_used"));
        // No country code was typed on this page, yet the new record holds 60.
        assertEquals("60", user.getString("country_code"));
        assertEquals(user.getString("user_id"), stored("sessions", "agent", prefs("LoginItemUser").getString("agent", "")).getString("user_id"));
    }

    // The error the code checks: a password under 8 characters is refused before anything is sent.
    @Test
    public void registerRefusesAShortPassword() throws Exception {
        Register_Activity register = open(Register_Activity.class, new Intent());
        String email = "short" + System.nanoTime() + "@mail.example";
        type(register, R.id.etFullName, "Short Pass");
        type(register, R.id.etEmail, email);
        // Seven characters, one fewer than the eight the page requires.
        type(register, R.id.etPassword, "seven77");
        type(register, R.id.etRePassword, "seven77");
        type(register, R.id.etTelNo, "129998888");
        click(register, R.id.cb_terms);
        click(register, R.id.btnSubmit);
        assertEquals(register.getString(R.string.error_not_enough_password), ShadowToast.getTextOfLatestToast());
        // No user with this email exists afterwards, so the refusal came before any request.
        assertNull(stored("users", "email", email));
    }

    // Job 5
    @Test
    public void forgotPasswordSendsAKeyResendsTheCodeResetsOrCancels() throws Exception {
        String email = newAccount("Forgot");
        LoginPage login = loginPage();
        click(login, R.id.txtForgetPassword);
        ForgetPassword_Activity forgot = open(ForgetPassword_Activity.class, next(login));
        type(forgot, R.id.etEmail, email);
        click(forgot, R.id.btnSubmit);
        Intent resetIntent = next(forgot);
        // The key handed on in the intent is used below to find the reset record and its
        // verification code.
        String key = resetIntent.getStringExtra("reset_password_key");
        ForgetPassword_Reset reset = open(ForgetPassword_Reset.class, resetIntent);
        click(reset, R.id.btnResend);
        assertTrue(shown("A new verification code has been sent."));
        type(reset, R.id.etVerify, stored("resets", "reset_password_key", key).getString("verification_code"));
        type(reset, R.id.etPassword, "newsecret1");
        type(reset, R.id.etRePassword, "newsecret1");
        click(reset, R.id.btnSubmit);
        assertEquals(LoginPage.class.getName(), className(next(reset)));
        assertEquals("newsecret1", stored("users", "email", email).getString("password"));

        // A second reset started straight through the backend gives a fresh key, so the cancel
        // path works on a record of its own.
        String second = new JSONObject(Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=forgetPassword",
                "&email=" + email + "&ip_address=127.0.0.1")).getJSONObject("result").getString("reset_password_key");
        ForgetPassword_Reset cancel = open(ForgetPassword_Reset.class, new Intent().putExtra("reset_password_key", second).putExtra("message", ""));
        click(cancel, R.id.btnCancel);
        assertEquals(LoginPage.class.getName(), className(next(cancel)));
        // Cancel deletes that reset record on the server.
        assertNull(stored("resets", "reset_password_key", second));
    }

    // Job 6
    @Test
    public void choosingALanguageStoresItAndHomeShowsIt() {
        Home_C3 guest = open(Home_C3.class, home);
        click(guest, R.id.txtLanguage);
        Language_Selection languages = open(Language_Selection.class, next(guest));
        RecyclerView list = languages.findViewById(R.id.rv_language);
        // Three languages are listed; row 1 is the one stored as ms.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        row(list, 1).itemView.findViewById(R.id.item_layout).performClick();
        settle();
        click(languages, R.id.btnSubmit);
        Intent next = next(languages);
        assertEquals(Home_C3.class.getName(), className(next));
        assertEquals("ms", prefs("LanguageChoices").getString("language", ""));
        Home_C3 screen = open(Home_C3.class, next);
        // Both the home's language label and the drawer's texts follow the chosen language.
        assertEquals("Bahasa Melayu", ((TextView) screen.findViewById(R.id.txtLanguage)).getText().toString());
        // the drawer shows the chosen language's text
        RecyclerView drawer = screen.findViewById(R.id.rv_drawer);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            // Each row's text is followed by |, so one string checks the order and the count of
            // the four rows.
            shown.append(((TextView) row(drawer, i).itemView.findViewById(R.id.filterNextTextView)).getText()).append('|');
        }
        assertEquals("Laman Utama|Log Masuk|Kedai|Tentang|", shown.toString());
    }

    // Job 7
    @Test
    public void profileLoadsSavesChangesThePasswordAndMakesTheReferralQr() throws Exception {
        String email = signedInAccount("Profile");
        Home_C3 signedIn = open(Home_C3.class, home);
        pickDrawer(signedIn, "profile");
        UserProfile_Activity profile = open(UserProfile_Activity.class, next(signedIn));
        EditText name = profile.findViewById(R.id.etFullName);
        assertTrue(waitFor(() -> name.getText().toString().equals("Profile Test")));
        JSONObject user = stored("users", "email", email);
        assertEquals(user.getString("referral_code"), ((TextView) profile.findViewById(R.id.txtreferral_code)).getText().toString());
        // The QR bitmap is made asynchronously, so it is waited for.
        assertTrue(waitFor(() -> profile.qrBitmap != null));
        Bitmap qr = profile.qrBitmap;
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The bitmap's pixels are decoded with ZXing's QRCodeReader, with the PURE_BARCODE hint
        // since the image holds only the code. Decrypting the text with REFERRAL_KEY must give the
        // stored referral code.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(user.getString("referral_code"), AESCrypt.decrypt(REFERRAL_KEY, scanned));

        name.setText("Profile Renamed");
        click(profile, R.id.btnSaveProfile);
        assertTrue(shown("Your profile has been updated."));
        assertEquals("Profile Renamed", stored("users", "email", email).getString("full_name"));

        type(profile, R.id.etOldPassword, "secret123");
        type(profile, R.id.etNewPassword, "changed123");
        type(profile, R.id.etRePassword, "changed123");
        click(profile, R.id.btnSavePassword);
        assertTrue(shown("Your password has been changed."));
        // The old password must be given; after the change the record holds the new one.
        assertEquals("changed123", stored("users", "email", email).getString("password"));
    }

    // A company name with "&" is saved back whole
    @Test
    public void savingTheProfileKeepsACompanyNameWithAnAmpersand() throws Exception {
        String email = signedInAccount("Company");
        // The company name is set through the backend with %26 for the ampersand. Saving the
        // profile unchanged must leave the whole name stored.
        Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=profile", "&agent="
                + prefs("LoginItemUser").getString("agent", "") + "&action=updateProfile&company_name=Kopi%20%26%20Co");
        UserProfile_Activity profile = open(UserProfile_Activity.class, new Intent());
        EditText name = profile.findViewById(R.id.etFullName);
        assertTrue(waitFor(() -> name.getText().toString().equals("Company Test")));
        click(profile, R.id.btnSaveProfile);
        assertTrue(shown("Your profile has been updated."));
        assertEquals("Kopi & Co", stored("users", "email", email).getString("company_name"));
    }

    // Job 8
    @Test
    public void foodPreferenceLoadsAndSavesTheChoice() throws Exception {
        String email = signedInAccount("Halal");
        Home_C3 signedIn = open(Home_C3.class, home);
        click(signedIn, R.id.txtHalal);
        Halal_Selection halal = open(Halal_Selection.class, next(signedIn));
        RecyclerView list = halal.findViewById(R.id.rv_halal);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        // The Vegetarian row is found by its name, not by its position.
        for (int i = 0; i < halal.filterOptions.size(); i++) {
            if (halal.filterOptions.get(i).getName().equals("Vegetarian")) {
                row(list, i).itemView.findViewById(R.id.item_layout).performClick();
            }
        }
        settle();
        click(halal, R.id.btnSubmit);
        assertEquals(Home_C3.class.getName(), className(next(halal)));
        assertEquals("Vegetarian", prefs("ChosenTravelSearch").getString("advopt", ""));
        // The choice is saved both on the device under advopt and on the user's profiling answers,
        // with vegetarian set to 1 and muslim to 0.
        JSONObject answers = stored("users", "email", email).getJSONObject("profiling");
        assertEquals("1", answers.getString("vegetarian"));
        assertEquals("0", answers.getString("muslim"));
    }

    // Job 9
    @Test
    public void aboutShowsTheCompanyItsPoliciesAndItsWebsite() throws Exception {
        Home_C3 guest = open(Home_C3.class, home);
        pickDrawer(guest, "about");
        About_C3 about = open(About_C3.class, next(guest));
        // Company 3's record gives the expected name, terms text and website.
        JSONObject company = stored("companies", "company_id", "3");
        assertTrue(waitFor(() -> ((TextView) about.findViewById(R.id.txtCompany_name)).getText().toString().equals(company.optString("name"))));
        click(about, R.id.btnTermsCondition);
        Intent terms = next(about);
        assertEquals(Terms_Activity.class.getName(), className(terms));
        assertEquals(company.getString("terms_conditions"), terms.getStringExtra("terms_conditions"));
        Terms_Activity page = open(Terms_Activity.class, terms);
        assertTrue(((TextView) page.findViewById(R.id.txtDesc)).getText().toString().startsWith("Terms and conditions"));
        click(about, R.id.btnWeb);
        Intent web = next(about);
        assertEquals(Webview_General.class.getName(), className(web));
        assertEquals(company.getString("website_url"), web.getStringExtra("URL"));
    }

    // Job 10
    @Test
    public void logOutFromTheDrawerAndWhenTheServerEndsTheSession() throws Exception {
        String email = signedInAccount("Logout");
        String agent = prefs("LoginItemUser").getString("agent", "");
        Home_C3 signedIn = open(Home_C3.class, home);
        pickDrawer(signedIn, "logout");
        // Logout restarts home, deletes the server session and blanks the stored agent.
        assertEquals(Home_C3.class.getName(), className(next(signedIn)));
        assertNull(stored("sessions", "agent", agent));
        assertEquals("0", new LoginPage().getLoginValue(context(), "status"));
        assertEquals("", prefs("LoginItemUser").getString("agent", null));

        String stale = signIn(email, "secret123");
        signIn(email, "secret123");
        // Putting the stale agent back makes the app start as if signed in with an ended session.
        // Opening home must notice this, restart home, and set the status to 0.
        prefs("LoginItemUser").edit().putString("agent", stale).commit();
        Home_C3 checked = open(Home_C3.class, home);
        assertEquals(Home_C3.class.getName(), className(next(checked)));
        assertEquals("0", new LoginPage().getLoginValue(context(), "status"));
    }

    // Job 11
    @Test
    public void aPushMessageOpensTheScreenItNamesAndANewTokenIsStored() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-8");
        // A new token is stored together with the type android.
        assertEquals("token-8", prefs("DeviceToken").getString("device_token", ""));
        assertEquals("android", prefs("DeviceToken").getString("device_token_type", ""));

        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Stamp card");
        push.putString("gcm.n.body", "You got a stamp");
        // result carries a JSON payload whose redirect and company decide the screen the
        // notification opens and the extras it carries.
        push.putString("result", "{\"redirect\":\"couponcard\",\"company\":{\"company_id\":\"57\",\"name\":\"Kopi Corner\"}}");
        service.onMessageReceived(new RemoteMessage(push));
        NotificationManager manager = (NotificationManager) context().getSystemService(NotificationManager.class);
        // The notification posted with id 0 is the one checked.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Stamp card", shown.extras.getString(Notification.EXTRA_TITLE));
        // The content PendingIntent's saved intent must target the coupon screen and carry the
        // payload's company id.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Coupon_Activity_V2.class.getName(), className(opens));
        assertEquals("57", opens.getStringExtra("company_id"));
    }

    /** A push with data only, no notification part, is still shown and opens the screen it names. */
    @Test
    public void aDataOnlyPushIsShown() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle push = new Bundle();
        push.putString("result", "{\"redirect\":\"couponcard\",\"company\":{\"company_id\":\"57\",\"name\":\"Kopi Corner\"}}");
        service.onMessageReceived(new RemoteMessage(push));
        Notification shown = shadowOf((NotificationManager) context().getSystemService(NotificationManager.class)).getNotification(0);
        // Only the result payload is given, yet a notification is posted and its intent targets
        // the coupon screen.
        assertEquals(Coupon_Activity_V2.class.getName(), className(shadowOf(shown.contentIntent).getSavedIntent()));
    }

    // The start, when the settings reply lacks the company, says so rather than stopping without a word
    @Test
    public void aStartWhoseSettingsCannotBeReadShowsWhy() throws Exception {
        ((java.util.List<?>) Backend.server("Store").getMethod("all", String.class)
                .invoke(null, "companies")).removeIf(company -> company.toString().contains("\"company_id\":\"3\""));
        // Company 3 has been removed from the backend's list by reflection, so the start's
        // settings reply lacks it. The toast must then begin with the JSON error's text.
        open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No value for c3_company"));
    }
}
