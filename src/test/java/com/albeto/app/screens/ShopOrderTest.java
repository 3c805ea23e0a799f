/*
 * Drives the shop screens under Robolectric (cart, coupons, checkout, shipping, address books,
 * orders, invoices, reviews and vendor messages) and checks their effects in the backend's stored
 * records. Before each test, start launches the splash, waits for the theme to be stored, signs in
 * and writes the CountrySelection preferences the shop screens read, saving the agent returned by
 * signIn as skey. Most tests then open a screen directly, poll with waitFor until its data has
 * loaded, act through the private helpers, and read the result back through stored, mostly from
 * the session record owned by "u:1". follow pairs next with open and checks which screen the
 * Intent names before opening it.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Area 13: the shop's cart, checkout, orders, reviews and messages, signed in as Aina in the Malaysia store. */
public class ShopOrderTest extends AppTest {

    /** The app starts (the splash stores the theme), Aina signs in and has picked the Malaysia store, as EC_CountrySelection stores it. */
    @Before
    public void start() throws Exception {
        open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        // The test waits until the AppColorTheme preferences contain a toolbar key, so every later
        // screen starts after the splash has stored the theme.
        assertTrue(waitFor(() -> context().getSharedPreferences("AppColorTheme", 0).contains("toolbar")));
        String agent = signIn("aina@mail.example", "aina12345");
        // commit writes the preferences synchronously, so the values are in place before any test
        // opens a screen.
        context().getSharedPreferences("CountrySelection", 0).edit().putString("company_id", "1").putString("name", "Albeto Mall Malaysia")
                .putString("country_iso_code", "MY").putString("cs_cart_url", "https://shop-api.example").putString("currency", "MYR")
                .putString("skey", agent).putString("language_code", "en").commit();
    }

    private static JSONArray cart() {
        // optJSONArray returns null when the session has no cart key or that key is not an array.
        return stored("shop_sessions", "owner", "u:1").optJSONArray("cart");
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The row at position of a list, laid out as on a phone. */
    private static View row(RecyclerView list, int position) {
        // scrollToPosition followed by a layout binds the holder at that position; measure(0, 0)
        // passes an UNSPECIFIED spec of size 0. The holder lookup returns null for an unbound
        // position, and reading its itemView then fails.
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() {
        // Goes through tap so that the dialog's positive action is followed by settle, like any
        // other tap.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Whether a TextView under root shows text, as a snackbar or popup does. */
    private static boolean shows(View root, String text) {
        // The search is a depth-first substring match over the whole tree, so it also finds text
        // in snackbars and popups when given a window's decor view.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> screen) {
        Intent intent = next(from);
        // Asserts the target class before opening, so a wrong screen fails here and not later with
        // a casting or lookup error.
        assertEquals(screen.getName(), screen(intent));
        return open(screen, intent);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void cartByVendorChangesAQuantityRemovesAnItemAndGoesToCouponsAndCheckout() {
        EC_Cart cart = open(EC_Cart.class, new Intent());
        // The cart groups its items by vendor, and the seed yields two vendor groups in this
        // order.
        assertTrue(waitFor(() -> cart.companies.size() == 2));
        assertEquals("Batik Studio", cart.companies.get(0).getCompanyName());
        assertEquals("Rumah Rattan", cart.companies.get(1).getCompanyName());

        // The rows are nested: the first vendor row, then its item list's first row, then that
        // item's plus button.
        tap(row(row(cart.cartList, 0).findViewById(R.id.rv_item), 0).findViewById(R.id.btnPlus));
        // Advances the main looper by 1600 ms so that callbacks the plus tap scheduled within that
        // time run before the stored amount is polled; with a quantity of 1 in the seed, 2 is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(waitFor(() -> cart().optJSONObject(0).optInt("amount") == 2));

        View lamp = row(cart.cartList, 1);
        // Edit is tapped first; the delete button is then pressed on the lamp's item, which
        // empties that vendor and leaves one item and one vendor.
        tap(lamp.findViewById(R.id.txtEdit));
        tap(row(lamp.findViewById(R.id.rv_item), 0).findViewById(R.id.btnDelete));
        assertTrue(waitFor(() -> cart().length() == 1 && cart.companies.size() == 1));

        click(cart, R.id.coupon_apply);
        assertEquals(EC_Cart_Coupon.class.getName(), screen(next(cart)));
        click(cart, R.id.btnCheckOut);
        assertEquals(EC_Cart_Checkout.class.getName(), screen(next(cart)));
    }

    @Test
    public void cartAppliesTheVoucherItWasOpenedWith() {
        EC_Cart cart = open(EC_Cart.class, new Intent().putExtra("voucher_received_id", "6"));
        assertTrue(waitFor(() -> cart.promotions.stream().anyMatch(p -> p.getName().equals("Albeto RM 10 voucher"))));
        // The Intent extra is named voucher_received_id, while the stored voucher entry reads
        // voucher_receive_id; both carry "6".
        assertEquals("6", stored("shop_sessions", "owner", "u:1").optJSONArray("vouchers").optJSONObject(0).optString("voucher_receive_id"));
    }

    @Test
    public void couponIsAppliedShownAndRemovedAndTheVouchersAreListed() {
        EC_Cart_Coupon coupons = open(EC_Cart_Coupon.class, new Intent().putExtra("voucher_received_id", ""));
        assertTrue(waitFor(() -> coupons.promotions.size() == 1));
        coupons.couponInput.setText("SAVE10");
        click(coupons, R.id.btnApplyTextCoupon);
        assertTrue(waitFor(() -> coupons.promotions.size() == 2));
        assertEquals("[\"SAVE10\"]", stored("shop_sessions", "owner", "u:1").optJSONArray("coupons").toString());
        // The order of promotions after applying the coupon is not fixed, so the row index is
        // chosen by the coupon code.
        int row = coupons.promotions.get(0).getCouponCode().equals("SAVE10") ? 0 : 1;
        // On an applied coupon the apply control acts as removal after confirmation, which takes
        // the list back to one promotion and the stored coupons back to an empty array.
        tap(row(coupons.optionsRecycler, row).findViewById(R.id.txtApply));
        confirm();
        assertTrue(waitFor(() -> coupons.promotions.size() == 1));
        assertEquals(0, stored("shop_sessions", "owner", "u:1").optJSONArray("coupons").length());

        click(coupons, R.id.btnVoucher);
        Intent vouchers = next(coupons);
        assertEquals(Voucher_List_GroupList.class.getName(), screen(vouchers));
        // The voucher list is opened with the cs_cart filter type.
        assertEquals("cs_cart", vouchers.getStringExtra("voucherFilterType"));
    }

    @Test
    public void aWrongCouponCodeIsRefused() {
        EC_Cart_Coupon coupons = open(EC_Cart_Coupon.class, new Intent().putExtra("voucher_received_id", ""));
        assertTrue(waitFor(() -> coupons.promotions.size() == 1)); // the cart's first load, under its progress dialog
        coupons.couponInput.setText("NOPE");
        click(coupons, R.id.btnApplyTextCoupon);
        // The refusal appears only as on-screen text, so the whole decor view is searched; the
        // promotion count must stay at 1.
        assertTrue(waitFor(() -> shows(coupons.getWindow().getDecorView(), "\"NOPE\" is invalid")));
        assertEquals(1, coupons.promotions.size());
    }

    @Test
    public void checkoutShippingPicksStorePickupAndAStore() {
        EC_Cart_Checkout checkout = open(EC_Cart_Checkout.class, new Intent());
        assertTrue(waitFor(() -> checkout.productGroups.size() == 2));
        tap(row(checkout.cartRecycler, 0).findViewById(R.id.shipping_layout));
        EC_Cart_Shipping shipping = follow(checkout, EC_Cart_Shipping.class);
        // Position 1 of the shipping options is store pickup; choosing it shows a nested store
        // list inside that row.
        View pickup = row(shipping.optionsList, 1);
        tap(pickup.findViewById(R.id.item_layout));
        // The row is fetched again after the tap because the tap can rebind the list, which leaves
        // the earlier view reference stale.
        tap(row(row(shipping.optionsList, 1).findViewById(R.id.rv_stores), 0).findViewById(R.id.item_layout));
        click(shipping, R.id.btnConfirm);
        assertTrue(waitFor(shipping::isFinishing));
        // The choice is stored under key "1" of the session's shipping object, as shipping id 2
        // with store location 1.
        JSONObject chosen = stored("shop_sessions", "owner", "u:1").optJSONObject("shipping").optJSONObject("1");
        assertEquals("2", chosen.optString("shipping_id"));
        assertEquals("1", chosen.optString("store_location_id"));
    }

    @Test
    public void checkoutAddressIsEditedAndPicked() {
        EC_Cart_Address_List list = open(EC_Cart_Address_List.class, new Intent());
        assertTrue(waitFor(() -> list.addresses.size() == 1));
        tap(row(list.addressRecyclerView, 0).findViewById(R.id.txtEdit));
        EC_Cart_Address_Add edit = follow(list, EC_Cart_Address_Add.class);
        assertTrue(waitFor(() -> edit.cityField.getText().toString().equals("Kuala Lumpur")));
        edit.cityField.setText("Petaling Jaya");
        click(edit, R.id.btnConfirm);
        assertTrue(waitFor(() -> stored("shop_profiles", "profile_id", "1").optString("s_city").equals("Petaling Jaya")));
        // Only the city was edited, so a field that was not touched, such as the last name, must
        // keep its stored value.
        assertEquals("Rahman", stored("shop_profiles", "profile_id", "1").optString("s_lastname"));

        // After the edit the first address is still checked, and confirming stores its profile id
        // 1 in the session before the list finishes.
        assertTrue(list.addresses.get(0).isChecked());
        click(list, R.id.btnConfirm);
        assertTrue(waitFor(() -> "1".equals(stored("shop_sessions", "owner", "u:1").optString("profile_id"))));
        assertTrue(waitFor(list::isFinishing));
    }

    /** Ben (no address yet, so Aina's address book stays as other tests expect it) adds one at checkout through both pickers. */
    @Test
    public void checkoutAddressIsAddedWithTheCountryAndStatePickers() throws Exception {
        // Signs in as a second user in the same test, which replaces the session that start set
        // up.
        signIn("ben@mail.example", "ben12345");
        EC_Cart_Address_List list = open(EC_Cart_Address_List.class, new Intent());
        assertTrue(waitFor(() -> list.noAddressLayout.getVisibility() == View.VISIBLE));
        tap(list.noAddressLayout);
        EC_Cart_Address_Add add = follow(list, EC_Cart_Address_Add.class);
        assertTrue(waitFor(() -> add.countries.size() == 3));

        click(add, R.id.country_layout);
        // Country position 0 and state position 2 are picked; the fields show the names, while the
        // record stores codes, as the joined string "MY/SGR/…" shows.
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 0).findViewById(R.id.item_layout));
        assertEquals("Malaysia", add.countryField.getText().toString());
        click(add, R.id.state_layout);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 2).findViewById(R.id.item_layout));
        assertEquals("Selangor", add.stateField.getText().toString());

        add.profileNameField.setText("Ben's flat");
        add.firstNameField.setText("Ben");
        add.lastNameField.setText("Tan");
        add.phoneField.setText("+60129998888");
        add.addressField.setText("10 Jalan Telawi 2");
        add.cityField.setText("Petaling Jaya");
        add.postalCodeField.setText("47300");
        click(add, R.id.btnConfirm);
        assertTrue(waitFor(add::isFinishing));
        JSONObject flat = stored("shop_profiles", "profile_name", "Ben's flat");
        assertEquals("2", flat.optString("user_id"));
        assertEquals("MY/SGR/Petaling Jaya/Tan/10 Jalan Telawi 2", flat.optString("s_country") + "/" + flat.optString("s_state") + "/"
                + flat.optString("s_city") + "/" + flat.optString("s_lastname") + "/" + flat.optString("s_address"));
    }

    @Test
    public void addressBookFromTheSettingsOpensAnAddressAndSavesIt() {
        EC_ShippingProfile book = open(EC_ShippingProfile.class, new Intent());
        assertTrue(waitFor(() -> book.addresses.size() == 2));
        tap(row(book.addressList, 1).findViewById(R.id.item_layout));
        EC_ShippingProfile_Details office = follow(book, EC_ShippingProfile_Details.class);
        // The profile has eight editable fields, and the last, at position 7, holds the phone.
        assertTrue(waitFor(() -> office.profileFields.size() == 8));
        ((EditText) row(office.fieldList, 7).findViewById(R.id.etValue)).setText("+60122223333");
        click(office, R.id.btnConfirm);
        assertTrue(waitFor(() -> stored("shop_profiles", "profile_id", "2").optString("s_phone").equals("+60122223333")));
    }

    @Test
    public void orderIsPlacedWithOnlineBankingAndPaidInTheWebView() throws Exception {
        EC_Cart_Checkout checkout = open(EC_Cart_Checkout.class, new Intent());
        assertTrue(waitFor(() -> checkout.paymentMethods.size() == 2));
        // Picking the second payment method stores payment id 2 in the session.
        tap(row(checkout.paymentRecycler, 1).findViewById(R.id.item_layout));
        assertTrue(waitFor(() -> "2".equals(stored("shop_sessions", "owner", "u:1").optString("payment_id"))));
        click(checkout, R.id.btnCheckOut);
        Intent pay = next(checkout);
        assertEquals(EC_WebView_Checkout.class.getName(), screen(pay));
        assertTrue(pay.getStringExtra("checkout_data").contains("Pay for your order"));
        // Placing the order creates order 3 with status "N", and the payment page arrives in the
        // Intent's checkout_data.
        assertEquals("N", stored("shop_orders", "order_id", "3").optString("status"));

        // The bank's answer: only a test's own call marks the payment done; the WebView then reaches the complete page.
        String complete = Backend.call("https://shop-api.example/index.php?dispatch=payment.pay&order_id=3&paid=1", null);
        assertTrue(complete.contains("dispatch=checkout.complete&order_id=3"));
        EC_WebView_Checkout web = open(EC_WebView_Checkout.class, pay);
        String url = "https://shop-api.example/index.php?dispatch=checkout.complete&order_id=3";
        web.webView.loadUrl(url);
        // A Robolectric WebView loads no page, so the client's onPageFinished is called directly
        // with the complete URL, which is what makes the screen show its completion popup.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, url);
        settle();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), web.resources.getString(R.string.order_completed)));
        assertEquals("P", stored("shop_orders", "order_id", "3").optString("status"));
        // After the popup the checkout goes on to the dashboard (earlier screens started, e.g. by the splash, are passed over).
        assertTrue(waitFor(() -> {
            // Each call to getNextStartedActivity consumes one started Intent, so polling skips
            // earlier ones until the dashboard comes up.
            Intent started = shadowOf(web).getNextStartedActivity();
            return started != null && screen(started).equals(EC_Dashboard.class.getName());
        }));
    }

    @Test
    public void completedOrderOpensWithItsInvoiceConversationAndReview() {
        EC_OrderHistory history = open(EC_OrderHistory.class, new Intent().putExtra("open_page", 2));
        // The completed-orders page is picked by its order_status argument "C" rather than by
        // position in the fragment manager.
        OrderHistoryFragment complete = (OrderHistoryFragment) history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> "C".equals(f.getArguments().getString("order_status"))).findFirst().get();
        assertTrue(waitFor(() -> complete.orders.size() == 1));
        tap(row(complete.recyclerView, 0).findViewById(R.id.item_layout));
        EC_OrderDetails order = follow(history, EC_OrderDetails.class);
        assertTrue(waitFor(() -> order.orderItems.size() == 2));

        click(order, R.id.btnViewInvoice);
        EC_OrderDetails_Invoice invoice = follow(order, EC_OrderDetails_Invoice.class);
        assertTrue(waitFor(() -> shadowOf(invoice.invoiceWebView).getLastLoadData() != null));
        // The invoice is loaded as base64 data, so it is decoded with the MIME decoder before the
        // text is searched.
        assertTrue(new String(java.util.Base64.getMimeDecoder().decode(shadowOf(invoice.invoiceWebView).getLastLoadData().data)).contains("Invoice #1"));
        // Print is pressed only to check that it runs without throwing; nothing is asserted about
        // it.
        click(invoice, R.id.btnPrint);

        click(order, R.id.btnContactSeller);
        EC_OrderDetails_Comm talk = follow(order, EC_OrderDetails_Comm.class);
        assertTrue(waitFor(() -> talk.messages.size() == 1));
        click(talk, R.id.btnAdd);
        EC_OrderDetails_CommSend send = follow(talk, EC_OrderDetails_CommSend.class);
        send.messageInput.setText("Thank you, it arrived.");
        click(send, R.id.btnConfirm);
        assertTrue(waitFor(() -> stored("shop_posts", "message", "Thank you, it arrived.") != null));
        // The reply joins the order's existing thread, number 7, instead of starting a new one.
        assertEquals("7", stored("shop_posts", "message", "Thank you, it arrived.").optString("thread_id"));

        click(order, R.id.btnRate);
        EC_OrderDetails_Review review = follow(order, EC_OrderDetails_Review.class);
        assertTrue(waitFor(() -> review.orderProducts.size() == 2));
        View shirt = row(review.reviewList, 0);
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) shirt.findViewById(R.id.ratingBarReview)).setRating(5);
        ((EditText) shirt.findViewById(R.id.etQuestion)).setText("Great fit.");
        click(review, R.id.btnConfirm);
        assertTrue(waitFor(() -> stored("shop_posts", "message", "Great fit.") != null));
        assertEquals(5, stored("shop_posts", "message", "Great fit.").optInt("rating_value"));
    }

    @Test
    public void myReviewsAreListed() {
        EC_MyReview reviews = open(EC_MyReview.class, new Intent());
        assertTrue(waitFor(() -> reviews.records.size() == 1));
        assertTrue(shows(row(reviews.itemList, 0), "Soft silk"));
    }

    @Test
    public void vendorThreadIsReadAndAnswered() {
        EC_Message threads = open(EC_Message.class, new Intent());
        assertTrue(waitFor(() -> threads.threads.size() == 1));
        tap(row(threads.threadList, 0).findViewById(R.id.item_layout));
        EC_MessageDetails thread = follow(threads, EC_MessageDetails.class);
        assertTrue(waitFor(() -> thread.messages.size() == 2));
        click(thread, R.id.btnAdd);
        EC_Message_Send send = follow(thread, EC_Message_Send.class);
        send.messageInput.setText("Please tell me when XL comes in.");
        click(send, R.id.btnConfirm);
        assertTrue(waitFor(() -> stored("shop_vc_messages", "message", "Please tell me when XL comes in.") != null));
        // The reply is stored in vendor thread 1, the one opened from the list.
        assertEquals("1", stored("shop_vc_messages", "message", "Please tell me when XL comes in.").optString("thread_id"));
    }

    /** Returning to the thread list while its load still runs lists each thread once. */
    @Test
    public void threadListResumedWhileLoadingListsEachThreadOnce() {
        // The loads wait until the screen is back, as on a slow network.
        java.util.List<Runnable> loads = new java.util.ArrayList<>();
        // With the executor replaced, each AsyncTask started during setup and the pause/resume
        // cycle is queued instead of run.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
        org.robolectric.android.controller.ActivityController<EC_Message> screen =
                org.robolectric.Robolectric.buildActivity(EC_Message.class, new Intent()).setup();
        screen.pause().resume();
        // Restoring the default executor before running the queue lets any task started by a
        // queued load run normally.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(null);
        // The queued loads finish only after the screen has resumed, and one thread must remain
        // however many loads were queued.
        loads.forEach(Runnable::run);
        settle();
        assertEquals(1, screen.get().threads.size());
    }

    /** An address saved on another screen shows in the address book on return, its "&" kept. */
    @Test
    public void addressSavedElsewhereShowsInTheAddressBookOnReturn() {
        org.robolectric.android.controller.ActivityController<EC_ShippingProfile> book =
                org.robolectric.Robolectric.buildActivity(EC_ShippingProfile.class, new Intent().setClass(context(), EC_ShippingProfile.class)).setup();
        assertTrue(waitFor(() -> book.get().addresses.size() == 2));
        book.pause().stop();
        EC_ShippingProfile_Details home = open(EC_ShippingProfile_Details.class, new Intent().putExtra("profile_id", "1"));
        assertTrue(waitFor(() -> home.profileFields.size() == 8));
        ((EditText) row(home.fieldList, 2).findViewById(R.id.etLongValue)).setText("Suite 5 & 6, Menara Batik");
        click(home, R.id.btnConfirm);
        assertTrue(waitFor(home::isFinishing));
        assertEquals("Suite 5 & 6, Menara Batik", stored("shop_profiles", "profile_id", "1").optString("s_address"));
        book.restart().resume();
        // Only the restart and resume bring the new address into the book, since it was saved
        // while the book was stopped.
        assertTrue(waitFor(() -> shows(row(book.get().addressList, 0), "Suite 5 & 6, Menara Batik")));
    }

    /** Notes with an ampersand and an accent reach the order whole (encoded and written as UTF-8). */
    @Test
    public void orderNotesWithAnAmpersandAndAnAccentReachTheOrder() {
        EC_Cart_Checkout checkout = open(EC_Cart_Checkout.class, new Intent());
        assertTrue(waitFor(() -> checkout.paymentMethods.size() == 2));
        checkout.notesEdit.setText("Ring twice & leave it at the café");
        click(checkout, R.id.btnCheckOut);
        assertTrue(waitFor(() -> stored("shop_orders", "order_id", "3") != null));
        // The notes combine "&", which must be URL-encoded, with "é", which must survive as UTF-8,
        // and they must come back from order 3 unchanged.
        assertEquals("Ring twice & leave it at the café", stored("shop_orders", "order_id", "3").optString("notes"));
    }

    /** An engraving with an ampersand and an accent is saved whole when the cart item is edited. */
    @Test
    public void cartItemEngravingWithAnAmpersandAndAnAccentIsSavedWhole() {
        EC_Cart cart = open(EC_Cart.class, new Intent());
        assertTrue(waitFor(() -> cart.companies.size() == 2));
        // The options control of the second vendor's first item opens a dialog whose option rows
        // hold text fields.
        tap(row(row(cart.cartList, 1).findViewById(R.id.rv_item), 0).findViewById(R.id.options_layout));
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_options);
        ((EditText) row(options, 0).findViewById(R.id.etOptions)).setText("Aina & Zoé");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        // The text is read back from the second cart item's options under option id "2".
        assertTrue(waitFor(() -> "Aina & Zoé".equals(cart().optJSONObject(1).optJSONObject("options").optString("2"))));
    }
}
