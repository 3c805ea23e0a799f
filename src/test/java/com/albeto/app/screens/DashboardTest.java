/*
 * Robolectric tests that walk the app's screens from a signed-in start and check where each screen
 * leads, what extras it passes and what the backend records afterwards. Most tests begin with
 * home, which signs in and runs the splash screen so its stored settings are in place before later
 * screens read them. Navigation is followed by reading the intent a screen started (next) and
 * building the target from that same intent (open or opened), so extras flow as in the app. List
 * rows are clicked through row, which binds holders by hand. Scanner screens are fed decoded QR
 * text through onQRCodeRead instead of a camera frame.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.molpay.molpayxdk.MOLPayActivity;
import com.scottyab.aescrypt.AESCrypt;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member dashboard, QR scanning, web pages and payments, each from the screen its real starter opens. */
public class DashboardTest extends AppTest {

    /** The program's start as a signed-in user: Splashscreen stores the settings and lands on Home_C3. */
    private static Home_C3 home(String email, String password) throws Exception {
        // Signing in comes first; the splash screen is then built with the launcher intent the
        // package manager reports for this package, the same intent a tap on the app icon
        // delivers.
        signIn(email, password);
        Splashscreen splash = open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        // Unlike opened, this does not check the started intent's target class before building
        // Home_C3 from it.
        return open(Home_C3.class, next(splash));
    }

    /**
     * Creates and binds a holder outside any layout pass, so a test can click an item even when
     * the list has laid out no rows; clicks reach whatever listeners the adapter attaches in
     * bindViewHolder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // The view type is taken from the position so adapters with several row layouts inflate
        // the right one; row(list, 2) binds the third item.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Fails unless the screen's next started intent targets the expected class, then builds that
     * screen from the same intent so it reads the extras the source screen put.
     */
    private static <T extends Activity> T opened(Class<T> screen, Activity from) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Home_C3's drawer: "Dashboard" (its second row) opens the member dashboard. */
    private static DashboardV2 dashboard(Home_C3 home) {
        // Index 1 is the drawer's second row.
        row(home.findViewById(R.id.rv_drawer), 1).itemView.performClick();
        // Lets work the click posts with a delay of up to 300 ms run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return opened(DashboardV2.class, home);
    }

    /** Types the start of a company's name in the dashboard's search box and picks it from the drop-down. */
    private static void search(DashboardV2 dash, String name) {
        // Only the first three characters are typed, so the drop-down has to filter; for "Albeto"
        // the box holds "Alb".
        dash.hotelSearch.setText(name.substring(0, 3));
        // A fresh ListView is given the box's adapter so the filtered suggestions can be counted
        // and handed to the click listener as its parent.
        ListView list = new ListView(dash);
        list.setAdapter(dash.hotelSearch.getAdapter());
        // Filtering runs asynchronously, so this waits until exactly one suggestion is left and it
        // equals the full name.
        assertTrue(waitFor(() -> list.getCount() == 1 && name.equals(list.getItemAtPosition(0))));
        // The listener is called directly with position 0 and a null view, as a tap on the single
        // suggestion would select it.
        dash.hotelSearch.getOnItemClickListener().onItemClick(list, null, 0, 0);
        settle();
    }

    /** A scanner screen; its camera is a device, so the test only says the phone has one and hands the scanner the decoded text. */
    private static <T extends Activity> T scanner(Class<T> screen, Intent intent) {
        // Permission, camera feature and one camera with id 0 are all set before the screen is
        // created, so the scanner finds a usable camera when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return open(screen, intent);
    }

    /** Home_C3's scan button, once the phone has a camera: the loyalty scanner. */
    private static Scan_Page_General scanner(Home_C3 home) {
        // Granted before the click so the scan button's permission check passes and it starts the
        // scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.btnScan);
        Intent intent = next(home);
        assertEquals(Scan_Page_General.class.getName(), intent.getComponent().getClassName());
        // The generic overload grants the permission again and registers the camera before
        // building the scanner.
        return scanner(Scan_Page_General.class, intent);
    }

    /** Records what the app asks of a Maps delegate: the first argument of each call, by method name. */
    private static <T> T recorder(Class<T> delegate, Map<String, Object> calls) {
        // A dynamic proxy implementing only the given delegate interface; each call stores its
        // first argument under the method name, so a later call with the same name overwrites the
        // earlier one.
        return delegate.cast(Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[] {delegate}, (proxy, method, args) -> {
            calls.put(method.getName(), args == null ? null : args[0]);
            // Methods returning IObjectWrapper get their first argument wrapped, so a camera
            // update built from a LatLng comes back wrapping that LatLng and can be unwrapped
            // where moveCamera receives it; all other calls return null.
            return method.getReturnType() == IObjectWrapper.class ? ObjectWrapper.wrap(args[0]) : null;
        }));
    }

    /**
     * AES-encrypts the text with the given key, producing the payload the scanner screens are
     * handed as decoded QR text.
     */
    private static String qr(String key, String text) throws Exception {
        return AESCrypt.encrypt(key, text);
    }

    @Test
    public void dashboardShowsAMembersCompanyTilesAndContacts() throws Exception {
        DashboardV2 dash = dashboard(home("aina@mail.example", "aina12345"));
        // The dashboard loads its menu groups and plans asynchronously; four groups and one plan
        // mean both requests have finished.
        assertTrue(waitFor(() -> dash.menuGroups.size() == 4 && dash.plans.size() == 1));
        // Before any search, the box already holds the member's company.
        assertEquals("Seaside Hotel Group", dash.hotelSearch.getText().toString());
        assertEquals("350", dash.pointsText.getText().toString());
        search(dash, "Seaside Hotel Group");
        assertTrue(waitFor(() -> dash.contactLayout.getVisibility() == View.VISIBLE));
        assertEquals("Seaside Hotel Penang", dash.hotels.get(0).getName());

        // The first function row holds a nested list of shortcut tiles; its first tile opens the
        // stamp screen for company 22.
        RecyclerView tiles = (RecyclerView) row(dash.functionRecycler, 0).itemView.findViewById(R.id.rv_shortcut);
        row(tiles, 0).itemView.performClick();
        Intent stamps = next(dash);
        assertEquals(Coupon_Activity_V2.class.getName(), stamps.getComponent().getClassName());
        assertEquals("22", stamps.getStringExtra("company_id"));
    }

    @Test
    public void aPaymentQrIsRegeneratedWhenItRunsOut() throws Exception {
        DashboardV2 dash = dashboard(home("aina@mail.example", "aina12345"));
        assertTrue(waitFor(() -> dash.hotelNames.contains("Albeto")));
        search(dash, "Albeto");
        assertTrue(waitFor(() -> dash.qrButton.getVisibility() == View.VISIBLE));
        click(dash, R.id.btnQR);
        // The QR popup is the newest dialog once the button is clicked.
        Dialog popup = ShadowDialog.getLatestDialog();
        // Idles just over five minutes of main-looper time so the QR's countdown runs out and the
        // regenerate button appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        View regenerate = popup.findViewById(R.id.btnRegeneratePaymentQR);
        assertEquals(View.VISIBLE, regenerate.getVisibility());
        // the new key's task has finished (a user can't tap through its progress dialog before)
        assertTrue(waitFor(() -> !dash.paymentQrKey.isEmpty() && dash.qrValidRemain == dash.qrValidDuration));
        // Kept to prove the click below replaces the key rather than reusing it.
        String oldKey = dash.paymentQrKey;
        regenerate.performClick();
        assertTrue(waitFor(() -> !dash.paymentQrKey.equals(oldKey)));
        // The new key must also exist in the backend's payment_keys table, not only on screen.
        assertEquals(dash.paymentQrKey, new JSONObject(Backend.find("payment_keys", "key", dash.paymentQrKey)).getString("key"));
    }

    @Test
    public void aCustomerRedeemsACampaignAndJoinsAStaffsCompanyByQrThenLeavesIt() throws Exception {
        Home_C3 home = home("chong@mail.example", "chong12345");
        Scan_Page_General mine = scanner(home);
        // A campaign code scanned by a customer opens the voucher list for company 22.
        mine.onQRCodeRead(qr("CUSTOMER_QR_KEY_PLACEHOLDER", "SEASIDESTAY"), null);
        Intent vouchers = next(mine);
        assertEquals(Voucher_List_GroupList.class.getName(), vouchers.getComponent().getClassName());
        assertEquals("22", vouchers.getStringExtra("company_id"));

        // A second scanner from the same home screen, so the join flow starts with no leftover
        // state from the first scan.
        Scan_Page_General scanner = scanner(home);
        // A staff member's code asks for confirmation naming the company before joining.
        scanner.onQRCodeRead(qr("CUSTOMER_QR_KEY_PLACEHOLDER", "BEN002"), null);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Seaside Hotel Group")));
        // Accepting the dialog joins the company and opens its dashboard; the membership row for
        // user 3 then exists.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent joined = next(scanner);
        assertEquals(DashboardV2.class.getName(), joined.getComponent().getClassName());
        assertEquals("22", joined.getStringExtra("company_id"));
        assertTrue(Backend.find("memberships", "user_id", "3") != null);

        DashboardV2 dash = open(DashboardV2.class, joined);
        assertTrue(waitFor(() -> dash.leaveButton.getVisibility() == View.VISIBLE));
        // Leaving also needs a confirmation; after accepting it the membership row is gone.
        click(dash, R.id.btnLeave);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(null, Backend.find("memberships", "user_id", "3"));
    }

    @Test
    public void aKeyedInCodeOpensItsPageAndAWrongOneShowsTheMessage() throws Exception {
        Home_C3 home = home("aina@mail.example", "aina12345");
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Row 2 is clicked next, so at least three menu items must be bound first.
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() >= 3));
        row(menu, 2).itemView.performClick();
        // The options popup's content view has the options list as its first child; its second
        // option opens the key-in screen.
        RecyclerView options = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        row(options, 1).itemView.performClick();
        Home_KeyCode_Custom keyIn = opened(Home_KeyCode_Custom.class, home);

        ((EditText) keyIn.findViewById(R.id.etCode)).setText("NOSUCHCODE");
        click(keyIn, R.id.buttonSearch);
        assertTrue(waitFor(() -> "Invalid code, please check and try again.".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) keyIn.findViewById(R.id.etCode)).setText("seaside10");
        click(keyIn, R.id.buttonSearch);
        Webview_General page = opened(Webview_General.class, keyIn);
        assertEquals("https://app.example/promo/seaside-stay", page.url);
    }

    @Test
    public void staffRedeemAStampByScanningTheCustomersQr() throws Exception {
        // The customer's agent value is kept for the QR payload before the staff member signs in.
        String customer = signIn("aina@mail.example", "aina12345");
        // Running the splash as the staff member stores the staff member's settings on the device.
        home("ben@mail.example", "ben12345");
        LoginPage login = open(LoginPage.class, new Intent());
        // The sync task runs with the staff sign-in result and the login page as its screen; the
        // login page then starts Home_C3, which is opened from that intent.
        new RegistrationSyncTask(signIn("ben@mail.example", "ben12345"), login, false).execute();
        Scan_Page_General scanner = scanner(opened(Home_C3.class, login));
        // The scanner inherits the staff member's company id 22 from the home screen's intent.
        assertEquals("22", scanner.getIntent().getStringExtra("company_id"));
        // Scans are only acted on once the staff module has loaded and granted stamp redemption.
        assertTrue(waitFor(() -> scanner.staffModuleLoaded && scanner.canRedeemStamp));
        // The payload joins "redeem", the customer's agent and two numbers; the 2 is the coupon
        // card checked as redeemed below.
        scanner.onQRCodeRead(qr("STAFF_QR_KEY_PLACEHOLDER", "redeem:" + customer + ":2:201"), null);
        Intent card = next(scanner);
        assertEquals(Coupon_Staff_Activity.class.getName(), card.getComponent().getClassName());
        assertTrue(Backend.find("coupon_cards", "coupon_card_id", "2").contains("\"status\":\"redeemed\""));

    }

    @Test
    public void aScannedPlanShowsItsResultAndTheReportForItsDates() throws Exception {
        DashboardV2 dash = dashboard(home("aina@mail.example", "aina12345"));
        assertTrue(waitFor(() -> dash.scanPlanQrButton.getVisibility() == View.VISIBLE));
        click(dash, R.id.btnScanPlanQR);
        Intent planScan = next(dash);
        assertEquals("22", planScan.getStringExtra("company_id"));
        Plan_Scan scan = scanner(Plan_Scan.class, planScan);
        scan.onQRCodeRead(qr("QR_DECRYPTION_KEY_PLACEHOLDER", "SEASIDEPLAN"), null);
        // A valid plan code opens the success screen, whose plan name arrives asynchronously.
        Plan_Success success = opened(Plan_Success.class, scan);
        assertTrue(waitFor(() -> "Seaside Spa Pass".equals(((TextView) success.findViewById(R.id.txtPlanName)).getText().toString())));

        success.findViewById(R.id.txtRedeemDetails).performClick();
        Plan_Report report = opened(Plan_Report.class, success);
        // The report lists the plan's scans for its dates; at least four are expected.
        assertTrue(waitFor(() -> report.scanItems.size() >= 4));
    }

    @Test
    public void aLuckyDrawPrizeIsCollectedFromTheHistory() throws Exception {
        home("aina@mail.example", "aina12345");
        Webview_LuckyDraw game = open(Webview_LuckyDraw.class, // as Food_Order_List sends it
                new Intent().putExtra("URL", "https://service.example/luckydraw/play?code=c3rewards&company_id=3"));
        // Collecting from the game screen opens the prize history.
        click(game, R.id.btnCollect);
        Lucky_History history = opened(Lucky_History.class, game);
        RecyclerView list = history.findViewById(R.id.rv_halal);
        // Three prizes are listed; the first row's button marks that prize collected, so its
        // stored is_receive becomes "1".
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        row(list, 0).itemView.findViewById(R.id.btnLucky).performClick();
        assertTrue(waitFor(() -> String.valueOf(stored("lucky_draws", "lucky_draw_id", "1")).contains("\"is_receive\":\"1\"")));
    }

    @Test
    public void anotherGuestIsChosenForACheckIn() throws Exception {
        home("aina@mail.example", "aina12345");
        Dashboard_Booking_DetailsV2 booking = open(Dashboard_Booking_DetailsV2.class, new Intent()
                .putExtra("booking_id", "1").putExtra("hotel_id", "1").putExtra("company_id", "22"));
        click(booking, R.id.btnCheckIn);
        // The check-in dialog's "see more" link opens the list of other guests.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSeeMoreOther).performClick();
        CheckIn_OtherList guests = open(CheckIn_OtherList.class, next(booking));
        RecyclerView list = guests.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 4));
        row(list, 0).itemView.findViewById(R.id.item_layout).performClick();
        Intent detail = next(guests);
        assertEquals(Dashboard_Booking_DetailsV2.class.getName(), detail.getComponent().getClassName());
        // Choosing the first guest returns to the booking details with that guest's id, 6, as the
        // chosen check-in.
        assertEquals("6", detail.getStringExtra("chosen_other_check_in_id"));
    }

    @Test
    public void aDeepLinkPaymentShowsTheUnpaidAnswerAndPostsAPaidOne() throws Exception {
        String agent = signIn("aina@mail.example", "aina12345");
        // The deep link screen reads the order from the Params preferences, so amount, order and
        // agent are written before the link is opened.
        context().getSharedPreferences("Params", 0).edit().putString("amount", "25.00").putString("order_id", "9001")
                .putString("order_action_id", "9001").putString("agent", agent).putString("platform", "food")
                .putString("seller_id", "7").putString("session_id", "s1").commit();
        Intent payLink = new Intent(Intent.ACTION_VIEW, Uri.parse("com.albeto.app://payment"));
        // The gateway's own answer is unpaid: the screen shows its error text.
        PaymentSDK unpaid = opened(PaymentSDK.class, Robolectric.buildActivity(DeepLinkActivity.class, payLink).setup().get());
        // The gateway intent PaymentSDK started for a result.
        Intent cancel = shadowOf(unpaid).getNextStartedActivityForResult().intent;
        // The gateway activity is built on that intent and its own result, sent back with
        // RESULT_OK, reports the payment as not paid, so the cancelled message shows.
        shadowOf(unpaid).receiveResult(cancel, Activity.RESULT_OK,
                shadowOf(Robolectric.buildActivity(MOLPayActivity.class, cancel).setup().get()).getResultIntent());
        assertEquals("Payment cancelled", ((TextView) unpaid.findViewById(R.id.txtMessage)).getText().toString());

        // A second deep link opens a new payment screen for the paid case.
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, payLink).setup().get();
        PaymentSDK sdk = opened(PaymentSDK.class, link);
        Intent gateway = shadowOf(sdk).getNextStartedActivityForResult().intent;
        // Queues the reply the next gateway activity returns: status code "00" and transaction
        // T9001 for order 9001.
        MOLPayActivity.answerNext(new JSONObject().put("status_code", "00").put("txn_ID", "T9001").put("paydate", "2026-12-01")
                .put("order_id", "9001").put("amount", "25.00").put("channel", "fpx").put("err_desc", "").put("app_code", "A1")
                .put("chksum", "c").put("pInstruction", "").put("msgType", "C6").put("mp_secured_verified", "true").toString());
        MOLPayActivity molpay = Robolectric.buildActivity(MOLPayActivity.class, gateway).setup().get();
        shadowOf(sdk).receiveResult(gateway, Activity.RESULT_OK, shadowOf(molpay).getResultIntent());
        // The stored payment row for T9001 must gain a callback field whose value starts with a
        // digit.
        assertTrue(waitFor(() -> String.valueOf(stored("payments", "txn_id", "T9001")).matches(".*\"callback\":\"\\d.*")));
        assertEquals("fpx transaction successful", ((TextView) sdk.findViewById(R.id.txtMessage)).getText().toString());
    }

    // A payment backed out of on the gateway's screen shows it failed and its back button leads to the menu
    @Test
    public void aPaymentBackedOutOfLeadsBackToTheMenu() throws Exception {
        signIn("aina@mail.example", "aina12345");
        PaymentSDK sdk = open(PaymentSDK.class, new Intent()); // as FO_Webview_Payreward starts it
        Intent gateway = shadowOf(sdk).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data intent, unlike the unpaid and paid cases above.
        shadowOf(sdk).receiveResult(gateway, Activity.RESULT_CANCELED, null);
        click(sdk, R.id.btn_back);
        assertEquals(FO_Product.class.getName(), next(sdk).getComponent().getClassName());
    }

    @Test
    public void webPagesShowTheCheckoutResultThePostAndLeadABookingPaymentToTheBookings() throws Exception {
        DashboardV2 dash = dashboard(home("aina@mail.example", "aina12345"));
        assertTrue(waitFor(() -> dash.serviceRecycler.getAdapter().getItemCount() > 0));
        row(dash.serviceRecycler, 0).itemView.performClick();
        Webview_3rdParty shop = opened(Webview_3rdParty.class, dash);
        // The shop URL carries the company as store=22.
        assertEquals("https://shop.example/index.php?route=common/home&store=22", shop.getIntent().getStringExtra("URL"));
        WebView shopView = shop.findViewById(R.id.webView);
        // The web view runs no page in this environment, so the client's onPageFinished is called
        // by hand with the checkout success URL.
        shopView.loadUrl("https://shop.example/index.php?route=checkout/success");
        shadowOf(shopView).getWebViewClient().onPageFinished(shopView, shopView.getUrl());
        assertEquals(shop.resources.getString(R.string.order_completed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());

        // An empty publish id still lets the post screen load its article's URL.
        Webview_3rdParty_Post post = open(Webview_3rdParty_Post.class, new Intent().putExtra("article_id", "203").putExtra("publish_id", ""));
        assertTrue(waitFor(() -> "https://app.example/promo/year-end".equals(((WebView) post.findViewById(R.id.webView)).getUrl())));

        String engine = "https://booking.example/engine/22";
        Webview_Payment_Booking pay = open(Webview_Payment_Booking.class, new Intent().putExtra("html_payment", "<form></form>")
                .putExtra("package_id", "5").putExtra("company_id", "22").putExtra("booking_engine", engine));
        WebView payView = pay.findViewById(R.id.webView);
        // A console message "paid" whose source is the booking engine URL is what sends the screen
        // to the bookings list.
        shadowOf(payView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("paid", engine, 1, ConsoleMessage.MessageLevel.LOG));
        Intent bookings = next(pay);
        assertEquals(Dashboard_Booking.class.getName(), bookings.getComponent().getClassName());
        // The bookings list is told to show travel packages.
        assertEquals("travel_package", bookings.getStringExtra("type_view"));
    }

    @Test
    public void theNewsListOpensAPostAndTheMapShowsItsMarker() throws Exception {
        home("aina@mail.example", "aina12345");
        ReferralGame news = open(ReferralGame.class, new Intent());
        RecyclerView list = news.findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        row(list, 0).itemView.performClick();
        Intent post = next(news);
        assertEquals(PromoDetails_v2.class.getName(), post.getComponent().getClassName());
        // The news rows are posts whose article ids begin with "20".
        assertTrue(post.getStringExtra("article_id").startsWith("20"));

        // Play services' map never comes ready here: the test hands the screen a map that records what it draws.
        MapsActivity maps = open(MapsActivity.class, new Intent());
        Map<String, Object> drawn = new HashMap<>();
        // Installs the recording delegate as the camera update factory, so the update the screen
        // builds wraps the position it moves to.
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class, drawn));
        // The map is built around a recording delegate and handed straight to onMapReady.
        maps.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class, drawn)));
        MarkerOptions marker = (MarkerOptions) drawn.get("addMarker");
        assertEquals("Marker in Sydney", marker.getTitle());
        assertEquals(new LatLng(-34, 151), marker.getPosition());
        // The camera is moved to the marker's own position.
        assertEquals(marker.getPosition(), ObjectWrapper.unwrap((IObjectWrapper) drawn.get("moveCamera")));
    }

    @Test
    public void aNewMembersCompanyWithoutPointsShowsADash() throws Exception {
        home("chong@mail.example", "chong12345");
        // The agent the splash screen stored, or an empty string if none was stored.
        String agent = context().getSharedPreferences("LoginItemUser", 0).getString("agent", "");
        // Joins company 22 directly through the API, skipping the QR flow, so the member has no
        // points yet.
        Backend.call(context().getString(R.string.app_url_api_hotel) + "?form=HotelApps&action=joinMember&company_id=22&agent=" + agent, null);
        DashboardV2 dash = open(DashboardV2.class, new Intent().putExtra("company_id", "22"));
        assertTrue(waitFor(() -> dash.leaveButton.getVisibility() == View.VISIBLE));
        assertEquals("-", dash.pointsText.getText().toString());
    }

    @Test
    public void aLoneDecimalPointAsTheAmountToConvertCannotBeConfirmed() throws Exception {
        home("aina@mail.example", "aina12345");
        Referral_Details details = open(Referral_Details.class, new Intent().putExtra("company_id", "22")
                .putExtra("company_name", "Seaside Hotel Group").putExtra("logo_url", ""));
        // The summary bar opens the referral report, whose convert button opens the amount dialog.
        click(details, R.id.summary_bar);
        Referral_Report report = opened(Referral_Report.class, details);
        click(report, R.id.btnConvert);
        Dialog convert = ShadowDialog.getLatestDialog();
        ((EditText) convert.findViewById(R.id.etAmount)).setText(".");
        // A lone "." is not a number, so confirm stays disabled.
        assertFalse(convert.findViewById(R.id.btnConfirm).isEnabled());
    }

    // The drawer's company item, answered with an error: the stand-in answers it only OK or with a login
    // redirect, so the test hands the task what a plain error reply leaves (its message as status).
    @Test
    public void theCompanyItemShowsTheServersErrorInsteadOfAnEmptyDashboard() throws Exception {
        Home_C3 home = home("ben@mail.example", "ben12345");
        // The task is an inner class, so it is created through the drawer's adapter instance.
        DrawerAdapter.ProfileFetchTask task = ((DrawerAdapter) ((RecyclerView) home.findViewById(R.id.rv_drawer)).getAdapter()).new ProfileFetchTask();
        task.status = "You are not a staff member.";
        // onPostExecute runs on the test thread with a null result and only the status set; it
        // must start nothing and show the status as a toast.
        task.onPostExecute(null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("You are not a staff member.", ShadowToast.getTextOfLatestToast());
    }
}
