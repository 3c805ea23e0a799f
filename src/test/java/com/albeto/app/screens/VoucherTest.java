/*
 * Drives the stamp-card, voucher and promotion screens through Robolectric as a user would. Each
 * test signs in, opens a screen with the extras its launcher would pass, and feeds it taps,
 * scanned QR text or picker results. It then checks either the next intent the screen started or
 * the record stored for that flow. The helpers share no state beyond the splash opened before each
 * test; they call settle() after every click and lay lists out so their rows exist. Permissions
 * and preferences that a real sign-in or device would supply are written before the screen that
 * reads them opens.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.fxn.pix.Pix;
import com.ncorti.slidetoact.SlideToActView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.scottyab.aescrypt.AESCrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Area 15: stamp cards, vouchers and promotions, driven from the screens that start them. */
public class VoucherTest extends AppTest {

    /**
     * Set anew before each test; the home-screen test takes the intent this splash started.
     */
    private Splashscreen splash;

    /** The app starts as a user opens it: the splash stores the colour theme every screen reads. */
    @Before
    public void start() {
        // Opens the splash with the launcher intent the package manager reports for this app, the
        // same intent a tap on the app icon sends.
        splash = open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        // No test body runs until the toolbar key exists in AppColorTheme, so no screen opens
        // before the splash has written its theme.
        assertTrue(waitFor(() -> context().getSharedPreferences("AppColorTheme", 0).contains("toolbar")));
    }

    /** A device with a camera, whose user allows what the screen asks. */
    private static void grant(String... permissions) {
        // Granting on the application shadow makes permission checks from any later activity pass,
        // so no runtime permission prompt interrupts a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Both camera features are set so that a check on either FEATURE_CAMERA or
        // FEATURE_CAMERA_ANY reports a camera.
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
    }

    private static void confirm() {
        // Presses the positive button of the most recently shown AlertDialog; if no alert has been
        // shown, getLatestAlertDialog gives null and this throws.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static Dialog dialog() {
        // Returns whatever Dialog was shown last, alert or custom, so callers must read it right
        // after the action that shows the dialog they want.
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View view) {
        // performClick runs the click listener synchronously; settle() then lets the work the
        // listener posted run before the test checks its result.
        view.performClick();
        settle();
    }

    /** Taps the row at position of a list, as a user picks it. */
    private static void pick(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself; without measure and layout the list has no
        // view holders and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        // A 1080 by 4000 frame is tall enough that the first rows are bound and can be tapped.
        list.layout(0, 0, 1080, 4000);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static JSONObject stamp(String cardId, String stampId) {
        // Reads the stored card with this coupon_card_id and its stamp array; if the card or the
        // array is missing, the loop below throws a NullPointerException instead of returning
        // null.
        JSONArray stamps = stored("coupon_cards", "coupon_card_id", cardId).optJSONArray("stamp");
        for (int i = 0; i < stamps.length(); i++) {
            // Linear search by stamp_id; the first matching stamp wins.
            if (stamps.optJSONObject(i).optString("stamp_id").equals(stampId)) {
                return stamps.optJSONObject(i);
            }
        }
        // Null when the card has no stamp with that id.
        return null;
    }

    private static int collected(String companyId) throws Exception {
        int count = 0;
        // Only card ids 1 to 6 are looked at, so cards stored under other ids are never counted.
        for (String id : new String[]{"1", "2", "3", "4", "5", "6"}) {
            JSONObject card = stored("coupon_cards", "coupon_card_id", id);
            // Counts only cards of user 1 at the given company; ids with no stored card are
            // skipped.
            if (card != null && card.getString("user_id").equals("1") && card.getString("company_id").equals(companyId)) {
                // Counts occurrences of the quoted word collected in the serialized stamp array. A
                // limit of -1 keeps trailing empty pieces, so n occurrences always give n+1
                // pieces. For example, text holding "collected" twice splits into 3 pieces and
                // adds 2.
                count += card.getJSONArray("stamp").toString().split("\"collected\"", -1).length - 1;
            }
        }
        return count;
    }

    private static Intent extras(String... pairs) {
        Intent intent = new Intent();
        // Reads the arguments as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when the last key has no value.
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        return intent;
    }

    @Test
    public void stampCardShowsTheRedeemQrAndRedeemsWithTheMerchantsScannedQr() throws Exception {
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA);
        Coupon_Activity_V2 cards = open(Coupon_Activity_V2.class, extras("company_id", "22", "company_name", "Seaside Hotel Group"));
        // Company 22 must have exactly one stamp card for this user.
        assertEquals(1, cards.cards.size());
        // The card pager's first child holds that card's stamp list.
        RecyclerView stamps = cards.cardPager.getChildAt(0).findViewById(R.id.stamp_rv);
        // Tapping the first stamp opens the dialog that shows the redeem QR.
        pick(stamps, 0);
        // the QR is made in the background
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.qr_img) != null));
        ImageView qr = dialog().findViewById(R.id.qr_img);
        // A bitmap of nonzero width shows the QR was actually drawn, not only that the image view
        // exists.
        assertTrue(((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() > 0);
        dialog().dismiss();

        click(cards, R.id.btnscanQR);
        // Calls the scan callback directly with the text a merchant's QR would carry. The
        // assertion below shows that the screen decrypted it with the same key into the referral
        // field.
        cards.onQRCodeRead(AESCrypt.encrypt("REFERRAL_QR_PASSWORD", "BEN002"), null);
        assertEquals("BEN002", ((EditText) dialog().findViewById(R.id.etReferral)).getText().toString());
        ((CheckBox) dialog().findViewById(R.id.checkAgree)).setChecked(true);
        // Redeeming finishes in the background, so the test waits until stamp 201 on card 2 reads
        // redeemed.
        tap(dialog().findViewById(R.id.btnSubmit));
        assertTrue(waitFor(() -> "redeemed".equals(stamp("2", "201").optString("status"))));
    }

    @Test
    public void aCustomerScanningAPlainWebLinkIsToldTheCodeIsInvalid() throws Exception {
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA);
        Scan_Page_General scan = open(Scan_Page_General.class, extras("company_id", ""));
        // An unencrypted web link must be refused: the toast shows the invalid-QR string and the
        // scanner finishes itself.
        scan.onQRCodeRead("https://app.example/promo?id=203", null);
        assertEquals(context().getString(R.string.invalid_qr), ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void customerScansAStampKeyJoinsAttachesTheBillAndClaimsTheStamps() throws Exception {
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Scan_Page_General scan = open(Scan_Page_General.class, extras("company_id", ""));
        // Scanned text in the form stampcollect=<key>, encrypted with the customer QR key, is what
        // routes the scanner to the stamp claim.
        scan.onQRCodeRead(AESCrypt.encrypt("CUSTOMER_QR_KEY_PLACEHOLDER", "stampcollect=STAMP57A"), null);
        // next(scan) is the intent the scanner started; opening it carries the stamp key to the
        // claim screen.
        Coupon_Customer_Allocation claim = open(Coupon_Customer_Allocation.class, next(scan));
        // Key STAMP57A is expected to grant 2 stamps.
        assertEquals("2", claim.txtQty.getText().toString());

        // Confirming the first alert joins the customer to merchant 57; the membership is written
        // in the background, hence the wait.
        confirm();
        assertTrue(waitFor(() -> stored("memberships", "company_id", "57") != null));

        // A real 20 by 20 JPEG in the cache directory gives the picker result a readable file
        // path.
        File bill = new File(context().getCacheDir(), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(bill)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(claim, R.id.btnAttach);
        Intent picker = next(claim);
        // Delivers the picker result directly, with the image path listed under Pix.IMAGE_RESULTS.
        shadowOf(claim).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(bill.getPath()))));
        claim.purchaseAmountInput.setText("30");
        claim.etBillNo.setText("B 123");
        click(claim, R.id.btnAllocate);
        // After allocation the screen moves on to the merchant's stamp cards, for company 57.
        Intent card = next(claim);
        assertEquals(Coupon_Activity_V2.class.getName(), card.getComponent().getClassName());
        assertEquals("57", card.getStringExtra("company_id"));
        // The key now records user 1 as its user, so the same key cannot be counted as unused.
        assertEquals("1", stored("stamp_keys", "key", "STAMP57A").getString("used_by"));
    }

    @Test
    public void staffScansACustomerAndGivesStamps() throws Exception {
        // The id returned for aina goes into the scanned text below; ben's sign-in comes second so
        // the staff screens run as him.
        String customer = signIn("aina@mail.example", "aina12345");
        signIn("ben@mail.example", "ben12345");
        // What the sign-in stores for staff (RegistrationSyncTask).
        context().getSharedPreferences("LoginItemUser", 0).edit().putString("role", "staff").putString("company_id", "22").commit();
        grant(Manifest.permission.CAMERA);
        Scan_Page_General scan = open(Scan_Page_General.class, extras("company_id", "22"));
        // Scanning waits until the staff data has loaded and grants the right to give stamps.
        assertTrue(waitFor(() -> scan.staffModuleLoaded && scan.canGiveStamp));
        // Staff QR text is collect:<customer id>, encrypted with the staff key.
        scan.onQRCodeRead(AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER", "collect:" + customer), null);
        Coupon_Staff_Allocation give = open(Coupon_Staff_Allocation.class, next(scan));
        // The customer's name is filled in the background after the screen opens.
        assertTrue(waitFor(() -> give.etFullName.getText().toString().equals("Aina Rahman")));
        // Counted before allocating, so the check below measures only the stamps this test adds.
        int before = collected("22");
        // One plus tap on top of the starting quantity must total two stamps, as the count after
        // allocation expects.
        click(give, R.id.plus_stamp);
        give.etPurchaseAmount.setText("80");
        click(give, R.id.btnAllocate);
        Intent shown = next(give);
        assertEquals(Coupon_Staff_Activity.class.getName(), shown.getComponent().getClassName());
        // Two more collected entries on company 22's cards than before.
        assertEquals(before + 2, collected("22"));
        Coupon_Staff_Activity cards = open(Coupon_Staff_Activity.class, shown);
        assertTrue(cards.couponCards.size() > 0);
    }

    @Test
    public void claimsANationwideVoucherWithCompanyPoints() throws Exception {
        signIn("aina@mail.example", "aina12345");
        // The country code is written before the screen opens, so its first load already sees it.
        context().getSharedPreferences("CountrySelection", 0).edit().putString("country_iso_code", "MY").commit();
        PO_Voucher_Home home = open(PO_Voucher_Home.class, new Intent());
        click(home, R.id.btnNationWide);
        RecyclerView list = home.findViewById(R.id.rv_voucher);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Rows are laid out first so row 0 exists; its claim button starts the claim dialogs.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnClaim));
        // Chooses paying with company points.
        tap(dialog().findViewById(R.id.btn_company));
        SlideToActView slide = dialog().findViewById(R.id.slide_confirm2);
        // Robolectric does not simulate the slide gesture, so the completion listener is called
        // directly; settle() then runs the claim it started.
        slide.getOnSlideCompleteListener().onSlideComplete(slide);
        settle();
        tap(dialog().findViewById(R.id.btnOK));
        // OK on the success dialog opens the new voucher's details.
        Intent details = next(home);
        assertEquals(Voucher_Details_V2.class.getName(), details.getComponent().getClassName());
        // The receive id passed to the details screen must name a stored receive of voucher 101.
        JSONObject received = stored("voucher_receives", "voucher_receive_id", details.getStringExtra("voucher_receive_id"));
        assertEquals("101", received.getString("voucher_id"));
    }

    @Test
    public void aClaimableVouchersOutletOpensThatHotelAndItsPackageABooking() throws Exception {
        signIn("aina@mail.example", "aina12345");
        context().getSharedPreferences("CountrySelection", 0).edit().putString("country_iso_code", "MY").commit();
        Voucher_List_GroupList wallet = open(Voucher_List_GroupList.class, extras("company_id", ""));
        click(wallet, R.id.btnPoint);
        // The points button in the wallet leads to the voucher home; its intent is opened as the
        // next screen.
        PO_Voucher_Home home = open(PO_Voucher_Home.class, next(wallet));
        click(home, R.id.btnNationWide);
        RecyclerView list = home.findViewById(R.id.rv_voucher);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        pick(list, 0);
        PO_Voucher_Detail voucher = open(PO_Voucher_Detail.class, next(home));
        assertEquals("101", voucher.voucherId);
        // Outlets load after the screen opens; the test waits until hotelsJson has been filled.
        assertTrue(waitFor(() -> !voucher.hotelsJson.isEmpty()));
        click(voucher, R.id.btnLocation);
        // Picking the first outlet must open hotel 105.
        pick(dialog().findViewById(R.id.rv_outlet), 0);
        Intent hotel = next(voucher);
        assertEquals(Hotel_Details_Page.class.getName(), hotel.getComponent().getClassName());
        assertEquals("105", hotel.getStringExtra("post_id"));

        // The booking button reuses the outlet list, this time to pick a hotel for a package.
        click(voucher, R.id.btnBookingPackage);
        pick(dialog().findViewById(R.id.rv_outlet), 0);
        MaterialCalendarView calendar = dialog().findViewById(R.id.calendarView);
        // This CalendarDay takes zero-based months, so from(2099, 6, 1) is 1 July 2099, giving
        // "01-07-2099" in the extra below. The year keeps both days in the future.
        calendar.selectRange(CalendarDay.from(2099, 6, 1), CalendarDay.from(2099, 6, 2));
        tap(dialog().findViewById(R.id.doneBtn));
        Intent booking = next(voucher);
        assertEquals(Hotel_Booking_Multiple.class.getName(), booking.getComponent().getClassName());
        assertEquals("01-07-2099", booking.getStringExtra("fromDate"));
        assertEquals("02-07-2099", booking.getStringExtra("toDate"));
    }

    @Test
    public void walletShowsPointsAndAddsAVoucherByCode() throws Exception {
        signIn("devi@mail.example", "devi12345");
        Voucher_List_GroupList wallet = open(Voucher_List_GroupList.class, extras("company_id", ""));
        // Devi has no vouchers and zero points, so the wallet starts empty.
        assertTrue(wallet.vouchers.isEmpty());
        assertEquals("0", ((TextView) wallet.findViewById(R.id.txtAmountPoint)).getText().toString());
        click(wallet, R.id.btnAddVoucher);
        Dialog add = dialog();
        ((EditText) add.findViewById(R.id.etCode)).setText("SEASIDE50");
        // Searching the code adds the voucher in the background, hence the wait for exactly one
        // entry.
        tap(add.findViewById(R.id.buttonSearch));
        assertTrue(waitFor(() -> wallet.vouchers.size() == 1));
        assertEquals("RM50 off your Seaside stay", wallet.vouchers.get(0).getName());
    }

    @Test
    public void sharesAVoucherWithACustomerFoundByEmail() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Voucher_Details_V2 details = open(Voucher_Details_V2.class, extras("type_show", "collected", "voucher_receive_id", "2"));
        click(details, R.id.btnShare);
        // The share dialog is read from the screen's own field rather than from dialog().
        Dialog share = details.shareDialog;
        ((EditText) share.findViewById(R.id.etEmail)).setText("chong@mail.example");
        tap(share.findViewById(R.id.btnSearch));
        // Searching by email lists chong, and picking that row must move receive 2 to user 3.
        pick(share.findViewById(R.id.rv_search), 0);
        assertTrue(waitFor(() -> "3".equals(stored("voucher_receives", "voucher_receive_id", "2").optString("user_id"))));
    }

    @Test
    public void aReferralShareShowsItsSuccessUntilOkClosesTheScreen() throws Exception {
        signIn("aina@mail.example", "aina12345");
        VoucherReferral_More more = open(VoucherReferral_More.class, extras("voucher_receive_id", "4"));
        // Selects the first customer in the referral list before sharing.
        pick(more.findViewById(R.id.rv_item), 0);
        click(more, R.id.btnShare);
        // Waits for the alert whose message is exactly Successfully shared.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Successfully shared".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The screen must stay open while the success alert is showing.
        assertFalse(more.isFinishing());
        // The alert's negative button is the one that closes the screen.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(more.isFinishing());
    }

    @Test
    public void aSharedReferralBoundAgainCanStillBeDeselected() throws Exception {
        String agent = signIn("aina@mail.example", "aina12345");
        // Shares receive 4 with customer 3 through the backend first, so the list opens with that
        // customer already bound.
        Backend.call(context().getString(R.string.app_url_api_hotel) + "?form=VoucherApps&action=shareReferral",
                "&agent=" + agent + "&voucher_receive_id=4&customer_id[]=3");
        VoucherReferral_More more = open(VoucherReferral_More.class, extras("voucher_receive_id", "4"));
        RecyclerView list = more.findViewById(R.id.rv_item);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Rebinding after layout applies the bound state to the visible rows before the tap.
        list.getAdapter().notifyDataSetChanged();
        // Tapping a row that is already selected must deselect it, leaving no selected ids.
        pick(list, 0);
        assertTrue(more.selectedCustomerIds.isEmpty());
    }

    @Test
    public void aVoucherSharedByQrGoesToTheCustomerWhoScansIt() throws Exception {
        String sharer = signIn("chong@mail.example", "chong12345");
        // Chong's collected copy of voucher 102 is the one to be shared.
        Voucher_List_Similar_V2 similar = open(Voucher_List_Similar_V2.class, extras("type_show", "collected", "voucher_id", "102", "company_id", ""));
        assertTrue(waitFor(() -> similar.vouchers.size() == 1));
        RecyclerView list = similar.findViewById(R.id.rv_voucher);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnShare));
        assertTrue(waitFor(() -> similar.shareDialog != null && similar.shareDialog.isShowing()));
        // The QR button must draw a share QR into the dialog's image.
        tap(similar.shareDialog.findViewById(R.id.btnQR));
        assertNotNull(((BitmapDrawable) ((ImageView) similar.shareDialog.findViewById(R.id.qr_img)).getDrawable()).getBitmap());
        tap(similar.shareDialog.findViewById(R.id.btnLink));
        tap(similar.shareDialog.findViewById(R.id.btnShare));
        // The share sheet is a chooser, so the link text sits in the intent wrapped under
        // EXTRA_INTENT; it must name receive 5.
        Intent link = next(similar).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).contains("voucher_receive_id=5"));

        // Switches to aina, who scans chong's QR.
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA);
        Scan_Page_General scan = open(Scan_Page_General.class, extras("company_id", ""));
        // The text the share QR holds (Voucher_List_Similar_V2.showSharePopup) for chong's voucher 5.
        scan.onQRCodeRead(AESCrypt.encrypt("CUSTOMER_QR_KEY_PLACEHOLDER", "share=5:" + sharer), null);
        // The transfer runs in the background; receive 5 must end up with user 1.
        assertTrue(waitFor(() -> "1".equals(stored("voucher_receives", "voucher_receive_id", "5").optString("user_id"))));
    }

    @Test
    public void sharingAVoucherWithAReferredCustomerShowsProgressUntilDone() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Voucher_List_Similar_V2 similar = open(Voucher_List_Similar_V2.class, extras("type_show", "collected", "voucher_id", "101", "company_id", ""));
        assertTrue(waitFor(() -> similar.vouchers.size() == 2));
        // getTitle on these items holds the receive id, used below to find the receive made from
        // it.
        String receiveId = similar.vouchers.get(0).getTitle();
        RecyclerView list = similar.findViewById(R.id.rv_voucher);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnShare));
        assertTrue(waitFor(() -> similar.shareDialog != null && similar.shareDialog.isShowing()));
        pick(similar.shareDialog.findViewById(R.id.rv_share), 0);
        // performClick without settle(), so the progress dialog can be checked while the share is
        // still running.
        similar.shareDialog.findViewById(R.id.doneBtn).performClick();
        assertTrue(dialog() instanceof ProgressDialog && dialog().isShowing());
        // The share dialog closes only once the share has finished.
        assertTrue(waitFor(() -> !similar.shareDialog.isShowing()));
        // The receive made for the referred customer points back through parent_receive_id, and
        // its owner is customer 3, the row picked.
        assertEquals("3", stored("voucher_receives", "parent_receive_id", receiveId).optString("owner_id"));
    }

    @Test
    public void voucherCountdownsStopWhenTheScreenCloses() throws Exception {
        signIn("aina@mail.example", "aina12345");
        // Built with an ActivityController rather than open() so the test can drive pause, stop
        // and destroy; setClass gives the intent its component.
        ActivityController<Voucher_List_Similar_V2> screen = Robolectric.buildActivity(Voucher_List_Similar_V2.class,
                extras("type_show", "collected", "voucher_id", "101", "company_id", "").setClass(context(), Voucher_List_Similar_V2.class)).setup();
        assertTrue(waitFor(() -> screen.get().vouchers.size() == 2));
        RecyclerView list = screen.get().findViewById(R.id.rv_voucher);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Kept from before the screen is destroyed, so the view can still be checked afterwards.
        TextView days = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtDays);
        screen.pause().stop().destroy();
        // Clears the text, then idles the main looper for a second. A countdown that kept ticking
        // would write the days again, so empty text shows it stopped.
        days.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", days.getText().toString());
    }

    @Test
    public void aWrongVoucherCodeIsRefused() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Voucher_List_GroupList wallet = open(Voucher_List_GroupList.class, extras("company_id", ""));
        click(wallet, R.id.btnAddVoucher);
        ((EditText) dialog().findViewById(R.id.etCode)).setText("NOSUCHCODE");
        tap(dialog().findViewById(R.id.buttonSearch));
        // The refusal comes back in the background, so the test waits for the toast rather than
        // checking at once.
        assertTrue(waitFor(() -> "Invalid voucher code.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void voucherDetailsShowsItsQrAndRedeemsWithTheMerchantCode() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Voucher_Details_V2 details = open(Voucher_Details_V2.class, extras("type_show", "collected", "voucher_receive_id", "4"));
        // Receive 4's code must appear as text beside its QR bitmap.
        assertEquals("5E4F3A2B", details.codeText.getText().toString());
        assertNotNull(((BitmapDrawable) details.qrImage.getDrawable()).getBitmap());
        click(details, R.id.btnRedeem);
        ((EditText) dialog().findViewById(R.id.etCode)).setText("KOPI57");
        ((CheckBox) dialog().findViewById(R.id.checkAgree)).setChecked(true);
        // Submitting with the agree box checked sends the merchant code; receive 4 must then read
        // redeemed.
        tap(dialog().findViewById(R.id.btnSubmit));
        assertTrue(waitFor(() -> "redeemed".equals(stored("voucher_receives", "voucher_receive_id", "4").optString("status"))));
    }

    @Test
    public void aStayVoucherLeadsIntoPackageBooking() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Voucher_Details_V2 details = open(Voucher_Details_V2.class, extras("type_show", "collected", "voucher_receive_id", "1"));
        click(details, R.id.btnRedeem);
        // For a stay voucher, the redeem button offers packages instead of a code; the first
        // package is picked.
        pick(dialog().findViewById(R.id.rv_package), 0);
        MaterialCalendarView calendar = dialog().findViewById(R.id.calendarView);
        // A single date is selected here, unlike the range on the voucher detail screen.
        calendar.setDateSelected(CalendarDay.from(2099, 6, 1), true);
        tap(dialog().findViewById(R.id.doneBtn));
        Intent booking = next(details);
        assertEquals(Package_Booking_List.class.getName(), booking.getComponent().getClassName());
        assertEquals("1", booking.getStringExtra("voucher_receive_id"));
        // Receive 1's first package is package 31.
        assertEquals("31", booking.getStringExtra("package_id"));
    }

    @Test
    public void promotionFeedOpensDetailsAndABooking() throws Exception {
        signIn("aina@mail.example", "aina12345");
        // Home opens from the intent the splash started, as it would after the splash.
        Home_C3 home = open(Home_C3.class, next(splash));
        click(home, R.id.btnPromo);
        Promo_v2 feed = open(Promo_v2.class, next(home));
        RecyclerView list = feed.findViewById(R.id.promo_rv);
        // The feed loads in the background and must list three promotions.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        pick(list, 0);
        Intent details = next(feed);
        // Row 0 is article 201.
        assertEquals("201", details.getStringExtra("article_id"));
        PromoDetails_v2 promo = open(PromoDetails_v2.class, details);
        assertEquals("Kopi Corner now delivers", promo.titleText.getText().toString());

        // Row 1's redirect button must start a booking for company 22.
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnRedirect));
        Intent booking = next(feed);
        assertEquals(Hotel_Booking_Multiple.class.getName(), booking.getComponent().getClassName());
        assertEquals("22", booking.getStringExtra("company_id"));
    }

    // A promotion opened by its id alone (as a push does) is fetched and shows its author
    @Test
    public void aPromotionOpenedByItsIdShowsItsAuthor() {
        // No sign-in here, so the page has only the id to load the promotion from.
        PromoDetails_Page promo = open(PromoDetails_Page.class, extras("id", "201"));
        assertTrue(waitFor(() -> "Kopi Corner now delivers".equals(promo.titleView.getText().toString())));
        assertEquals("Kopi Corner", promo.userPromoView.getText().toString());
        // The initial is the first letter of the author's name.
        assertEquals("K", promo.userInitialView.getText().toString());
    }

    @Test
    public void aSecondPromotionOpenedIsSavedBesideTheFirst() throws Exception {
        signIn("aina@mail.example", "aina12345");
        // What the sign-in stores (RegistrationSyncTask).
        String accessKey = stored("users", "email", "aina@mail.example").getString("access_key");
        // The access key is written into the sign-in preferences, which key the favourite store
        // counted below.
        context().getSharedPreferences("LoginItemUser", 0).edit().putString("access_key", accessKey).commit();
        PromoDetails_v2 first = open(PromoDetails_v2.class, extras("article_id", "201"));
        assertEquals("Kopi Corner now delivers", first.titleText.getText().toString());
        PromoDetails_v2 second = open(PromoDetails_v2.class, extras("article_id", "202"));
        assertEquals("A weekend by the sea", second.titleText.getText().toString());
        // The count is 2 only if opening article 202 added a row instead of replacing the one for
        // 201.
        assertEquals(2, new RealmFavoriteStore().countPrimary(context(), accessKey));
    }

    @Test
    public void shopNowOpensTheFoodScreens() throws Exception {
        signIn("aina@mail.example", "aina12345");
        // Selected_location is filled as if the user had already chosen a delivery address.
        context().getSharedPreferences("Selected_location", 0).edit().putString("is_select", "1")
                .putString("address_set", "8 Jalan Telawi").putString("lat_set", "3.1319").putString("lng_set", "101.6713").commit();
        PromoDetails_v2 promo = open(PromoDetails_v2.class, extras("article_id", "201"));
        click(promo, R.id.btnRedirect);
        // Shop Now first asks for confirmation; only the positive answer opens the food home
        // screen.
        confirm();
        Intent food = next(promo);
        assertEquals(FO_Homev2.class.getName(), food.getComponent().getClassName());
    }

    // The post page's Shop Now takes the same one-part link ("platform=food") without crashing
    @Test
    public void shopNowOnThePostPageOpensTheFoodScreens() throws Exception {
        signIn("aina@mail.example", "aina12345");
        context().getSharedPreferences("Selected_location", 0).edit().putString("is_select", "1")
                .putString("address_set", "8 Jalan Telawi").putString("lat_set", "3.1319").putString("lng_set", "101.6713").commit();
        Webview_3rdParty_Post post = open(Webview_3rdParty_Post.class, extras("article_id", "201", "publish_id", ""));
        // The redirect button becomes visible only after the post has loaded.
        assertTrue(waitFor(() -> post.findViewById(R.id.btnRedirect).getVisibility() == View.VISIBLE));
        click(post, R.id.btnRedirect);
        confirm();
        assertEquals(FO_Homev2.class.getName(), next(post).getComponent().getClassName());
    }

    @Test
    public void aMerchantWithNoStampCardShowsTheEmptyPageAndItsQrButtonsDoNothing() throws Exception {
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA);
        // Albeto runs no stamp card, so the list comes back without cards.
        Coupon_Activity_V2 cards = open(Coupon_Activity_V2.class, extras("company_id", "3", "company_name", "Albeto"));
        // With no card returned, the empty-state layout must be visible.
        assertEquals(View.VISIBLE, cards.noItemLayout.getVisibility());
        // Both QR buttons are tapped with no card loaded; the test passes only if neither throws
        // and the card list stays empty.
        click(cards, R.id.btn_qr);
        click(cards, R.id.btnscanQR);
        assertTrue(cards.cards.isEmpty());
    }

    @Test
    public void aBillPhotoStaysAttachedWhenThePickerIsOpenedAgainAndCancelled() throws Exception {
        signIn("aina@mail.example", "aina12345");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Coupon_Customer_Allocation claim = open(Coupon_Customer_Allocation.class, extras("stamp_key", "STAMP22A"));
        File bill = new File(context().getCacheDir(), "bill.jpg");
        try (FileOutputStream out = new FileOutputStream(bill)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(claim, R.id.btnAttach);
        // The first pick attaches the photo.
        shadowOf(claim).receiveResult(next(claim), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pix.IMAGE_RESULTS, new ArrayList<>(Arrays.asList(bill.getPath()))));
        click(claim, R.id.btnAttach);
        // A cancelled second pick with null data must leave the first photo attached.
        shadowOf(claim).receiveResult(next(claim), Activity.RESULT_CANCELED, null);
        claim.purchaseAmountInput.setText("30");
        click(claim, R.id.btnAllocate);
        assertEquals(Coupon_Activity_V2.class.getName(), next(claim).getComponent().getClassName());
        // Exactly one bill photo is stored with key STAMP22A.
        assertEquals(1, stored("stamp_keys", "key", "STAMP22A").getInt("bill_photos"));
    }

    // A voucher page whose markup has a colour code and a percent sign reaches the page whole
    @Test
    public void aVoucherPageWithAColourCodeAndAPercentSignIsLoadedWhole() throws Exception {
        signIn("aina@mail.example", "aina12345");
        String html = "<p style=\"color:#d32f2f\">50% off</p>";
        Webview_3rdPartyVoucher voucher = open(Webview_3rdPartyVoucher.class, extras("html_webview", html));
        // The markup reaches the WebView as base64 data, so decoding the last loadData payload
        // must give it back byte for byte; the MIME decoder accepts the line breaks Android's
        // encoder may insert.
        assertEquals(html, new String(java.util.Base64.getMimeDecoder().decode(shadowOf(voucher.webView).getLastLoadData().data)));
    }
}
