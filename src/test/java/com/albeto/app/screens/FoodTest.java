/*
 * Drives food and grocery ordering through the app's screens under Robolectric: sign-in to the
 * home screen, store menus, cart, checkout, reward payment and the order lists, checking results
 * against the records Backend holds. Helpers build the path in order: home() signs in, foodHome()
 * picks an address and opens the food menu, menu() or pagedMenu() opens a store, cart() fills it,
 * checkout() and pay() finish the order. Most steps go through opened(), which asserts the screen
 * the started Intent names, so a wrong navigation fails at the step that made it. Conditions set
 * by background work are polled with waitFor, and settle runs between taps that start such work.
 * The static orders field hands the Intent pay() saw to the test that opens the order list.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Food and grocery ordering, each job from the program's start or the screen its real starter opens. */
public class FoodTest extends AppTest {

    /** Signs in as LoginPage does (its RegistrationSyncTask keeps the profile) and lands on Home_C3. */
    private static Home_C3 home() throws Exception {
        // The value signIn returns is what RegistrationSyncTask receives below, so signing in has
        // to come before the task runs.
        String agent = signIn("aina@mail.example", "aina12345");
        // The splash screen is started with the package's launch intent, as a launcher would, and
        // the Intent it starts is taken and dropped; LoginPage is then opened directly with an
        // empty Intent.
        next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
        LoginPage login = open(LoginPage.class, new Intent());
        // The task is run against the opened LoginPage, so the Intent LoginPage starts afterwards
        // is the one next(login) returns to open Home_C3.
        new RegistrationSyncTask(agent, login, false).execute();
        return open(Home_C3.class, next(login));
    }

    /**
     * Creates and binds a new holder for the position through the adapter rather than reading a
     * laid-out child, so a row is reachable even before the list has been laid out. Each call
     * makes a separate holder, so a state set on one holder's views is not seen on another call's
     * holder.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Takes the next Intent started from the given screen, fails unless its component is the
     * expected class, and opens that class with the same Intent so its extras reach the new
     * screen.
     */
    private static <T extends Activity> T opened(Class<T> screen, Activity from) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Home_C3's "Food & Shop" menu, its "Food delivery" option. */
    private static FO_Homev2 foodHome() throws Exception {
        Home_C3 home = home();
        // Tapping the location opens the address dialog; its list is filled later, hence the wait
        // before reading row 0.
        click(home, R.id.location_layout);
        RecyclerView addresses = home.addressDialog.getContentView().findViewById(R.id.rv_address);
        assertTrue(waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() > 0));
        // The radio is unchecked first so performClick switches it on and its listener fires; a
        // RadioButton that is already checked does not change on a click.
        RadioButton first = row(addresses, 0).itemView.findViewById(R.id.radio_select);
        first.setChecked(false);
        first.performClick();
        // Lets the work started by choosing the address finish before the home menu is read.
        settle();
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // At least two entries are needed because the entry at index 1 is the one tapped.
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() >= 2));
        row(menu, 1).itemView.performClick();
        // The menu's choices show in the latest dialog; the first child of its content frame is
        // taken as the RecyclerView, and option 1 is the food delivery choice.
        RecyclerView options = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        row(options, 1).itemView.performClick();
        // The food home must be the screen Home_C3 starts after that choice.
        return opened(FO_Homev2.class, home);
    }

    // Job 1
    @Test
    public void foodHomeSearchesSwitchesToGroceryWithItsOwnLogInAndOpensAPagedStore() throws Exception {
        FO_Homev2 food = foodHome();
        // Two food merchants are listed before a search; the "kopi" search must cut the list to
        // Kopi Corner alone.
        assertTrue(waitFor(() -> food.merchants.size() == 2));
        ((EditText) food.findViewById(R.id.etSearchBar)).setText("kopi");
        click(food, R.id.btnSearchKeyword);
        assertTrue(waitFor(() -> food.merchants.size() == 1 && food.merchants.get(0).getStoreName().equals("Kopi Corner")));

        // Switching to grocery and opening its store must leave seller_id "3" in the "foodOrder"
        // preferences.
        pagedMenu(food);
        assertEquals("3", context().getSharedPreferences("foodOrder", 0).getString("seller_id", ""));
    }

    /** Grocery, with its own shop log-in, and its one store FreshMart (41 products): the paged menu. */
    private static FO_Product_wPage pagedMenu(FO_Homev2 food) throws Exception {
        RecyclerView categories = food.findViewById(R.id.rv_category);
        // The category list must hold more than two entries; category 0 is the one that switches
        // the home to grocery, after which FreshMart is the only merchant.
        assertTrue(waitFor(() -> food.categories.size() > 2));
        row(categories, 0).itemView.performClick();
        assertTrue(waitFor(() -> food.merchants.size() == 1 && food.merchants.get(0).getStoreName().equals("FreshMart")));
        // Grocery keeps its own session key, session_id_grocery, and the session it names must
        // belong to user 1 in the Backend.
        String session = context().getSharedPreferences("foodOrder", 0).getString("session_id_grocery", "");
        assertEquals("1", new JSONObject(Backend.find("food_sessions", "session_id", session)).getString("user_id"));
        // The store opens from the row's main_layout view, not from a tap on the row as a whole.
        row(food.findViewById(R.id.rv_list), 0).itemView.findViewById(R.id.main_layout).performClick();
        return opened(FO_Product_wPage.class, food);
    }

    /**
     * Starts from a new food home each time and keeps today, since no day is passed.
     */
    private static FO_Product menu(String store) throws Exception {
        return menu(foodHome(), store, null);
    }

    /** From the food home, the store named: its menu screen, with the day (today when null) picked on its opening calendar. */
    private static FO_Product menu(FO_Homev2 food, String store, Calendar day) throws Exception {
        // The store's index is found by comparing the first merchant's name only: any other name,
        // even one not listed, picks index 1.
        assertTrue(waitFor(() -> food.merchants.size() == 2));
        RecyclerView list = food.findViewById(R.id.rv_list);
        int at = food.merchants.get(0).getStoreName().equals(store) ? 0 : 1;
        row(list, at).itemView.findViewById(R.id.main_layout).performClick();
        FO_Product menu = opened(FO_Product.class, food);
        // The day is tapped on the calendar of the dialog the menu shows on opening; that dialog
        // must exist when a day is given.
        if (day != null) {
            tap(menu.dialog.findViewById(R.id.calendarView), day);
        }
        if (menu.dialog != null) { // no calendar when the day picked before, today or later, is kept
            // btnShopping confirms the chosen day and closes the opening calendar.
            menu.dialog.findViewById(R.id.btnShopping).performClick();
        }
        // The menu is returned only once its adapter is set and at least one category has loaded,
        // so callers can read rows at once.
        assertTrue(waitFor(() -> ((RecyclerView) menu.findViewById(R.id.main_rv)).getAdapter() != null && menu.categories.size() > 0));
        return menu;
    }

    /**
     * Adds one calendar day to the current time, keeping the time of day; Calendar.add rolls into
     * the next month or year when the day is the last one.
     */
    private static Calendar tomorrow() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        return day;
    }

    private static String format(Calendar day, String pattern) {
        // Locale.US keeps month names in English whatever the device locale is, so "dd MMM yyyy"
        // gives a two-digit day, a three-letter month and a four-digit year to compare with the
        // screen's text.
        return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
    }

    /** Nasi Lemak House's menu: Add on Nasi Lemak Ayam opens the popup; delivery and its first slot are preselected. */
    private static View addPopup(FO_Product menu) {
        // Row 0 of main_rv is the first category, and row 0 of its nested product list is Nasi
        // Lemak Ayam.
        RecyclerView rice = row(menu.findViewById(R.id.main_rv), 0).itemView.findViewById(R.id.product_rv);
        row(rice, 0).itemView.findViewById(R.id.btnAdd).performClick();
        // The popup is shown by the menu after the tap, so the test waits for it to exist and be
        // showing before reading its views.
        assertTrue(waitFor(() -> menu.popupWindow != null && menu.popupWindow.isShowing()));
        return menu.popupWindow.getContentView();
    }

    // Job 2
    @Test
    public void sellerMenuAddsAnItemWithServiceTimeSlotAndOptions() throws Exception {
        FO_Product menu = menu("Nasi Lemak House");
        View popup = addPopup(menu);
        // Option group 0 holds the sizes; its displayed holders are read with
        // findViewHolderForAdapterPosition so taps reach the views the popup shows, not new
        // holders from row().
        RecyclerView sizes = ((RecyclerView) popup.findViewById(R.id.option_rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_rv);
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        // The existing comment gives why the line is missing after this first add.
        assertEquals(null, Backend.find("food_cart", "product_id", "101")); // the first add opens the shop session ("please add again")
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        assertEquals(null, Backend.find("food_cart", "product_id", "101")); // the size is required
        // Size 1 is the large one, stored below as option value id 12.
        sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMain2).performClick();
        settle();
        // btn_add raises the quantity from 1 to 2 before the item is added.
        popup.findViewById(R.id.btn_add).performClick();
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        JSONObject line = new JSONObject(Backend.find("food_cart", "product_id", "101"));
        assertEquals(2, line.getInt("quantity"));
        assertEquals("12", line.getJSONArray("options").getJSONObject(0).getString("product_option_value_id"));
        JSONObject session = new JSONObject(Backend.find("food_sessions", "session_id", line.getString("session_id")));
        // Service, time slot and user are joined into one string so a single assertion checks all
        // three: delivery, the first slot (id 1) and user 1.
        assertEquals("delivery 1 1", session.getString("service") + " " + session.getString("time_slot_id") + " " + session.getString("user_id"));
    }

    // Job 2, the paged menu
    @Test
    public void pagedMenuAddsAnItemFromItsPopup() throws Exception {
        FO_Product_wPage menu = pagedMenu(foodHome());
        // The paged menu opens with its own calendar dialog; confirming without a tap keeps today.
        menu.calendarDialog.findViewById(R.id.btnShopping).performClick(); // today
        assertTrue(waitFor(() -> menu.products.size() > 0));
        RecyclerView list = menu.findViewById(R.id.rv_product);
        // Tapping the product row opens a confirm dialog rather than a popup window.
        row(list, 0).itemView.performClick(); // Apples 1kg
        assertTrue(waitFor(() -> menu.confirmDialog != null && menu.confirmDialog.isShowing()));
        // Quantity 1 becomes 2 here. Unlike the seller menu, one btnAddCart stores the line;
        // pagedMenu already found a grocery session in the preferences.
        menu.confirmDialog.findViewById(R.id.btn_add).performClick();
        menu.confirmDialog.findViewById(R.id.btnAddCart).performClick();
        settle();
        JSONObject line = new JSONObject(Backend.find("food_cart", "product_id", "301"));
        JSONObject session = new JSONObject(Backend.find("food_sessions", "session_id", line.getString("session_id")));
        // Quantity, service and the slot id this store preselects are checked together in one
        // string.
        assertEquals("2 delivery 8", line.getInt("quantity") + " " + session.getString("service") + " " + session.getString("time_slot_id"));
    }

    // Job 2, a later day
    @Test
    public void sellerMenuAddsOnTheDayPickedOnItsCalendar() throws Exception {
        Calendar day = tomorrow();
        FO_Product menu = menu(foodHome(), "Nasi Lemak House", day);
        // The chosen day shows on the menu as "dd MMM yyyy" and is stored on the session as
        // "yyyy-MM-dd".
        assertEquals(format(day, "dd MMM yyyy"), menu.dateText.getText().toString());
        cart(menu);
        // The cart line's session_id leads to the session record holding the booking date.
        JSONObject line = stored("food_cart", "product_id", "101");
        assertEquals(format(day, "yyyy-MM-dd"), stored("food_sessions", "session_id", line.getString("session_id")).getString("booking_date"));
    }

    // Job 2, another seller
    @Test
    public void anotherSellersMenuOpensWhileTheCartHoldsTheFirstSellersItems() throws Exception {
        FO_Homev2 food = foodHome();
        // The same food home is reused, so the second store opens after the first store's cart has
        // been filled.
        cart(menu(food, "Nasi Lemak House", null));
        FO_Product kopi = menu(food, "Kopi Corner", null);
        // The existing comment gives why no calendar dialog is shown for the second store.
        assertEquals(null, kopi.dialog); // today, picked for the first seller, is kept
        settle(); // the cart check of the first seller's items
        // The first category row of Kopi Corner's menu must read Coffee, showing the second
        // seller's own menu loaded despite the items from the first seller.
        assertEquals("Coffee", ((TextView) row(kopi.findViewById(R.id.main_rv), 0).itemView.findViewById(R.id.main_recy_item)).getText().toString());
    }

    // Another day picked on the menu reloads it with one tab a category
    @Test
    public void sellerMenuReloadedForAnotherDayShowsEachCategoryTabOnce() throws Exception {
        FO_Product menu = menu("Nasi Lemak House");
        // btnDate reopens the calendar on a menu that has already loaded once, so the reload runs
        // over the earlier tabs.
        click(menu, R.id.btnDate);
        tap(menu.dialog.findViewById(R.id.calendarView), tomorrow());
        menu.dialog.findViewById(R.id.btnShopping).performClick();
        assertTrue(waitFor(() -> !menu.dialog.isShowing() && menu.categories.size() > 0));
        settle();
        // The tab count must equal the category count; tabs added again on top of the old ones
        // would make it larger.
        assertEquals(menu.categories.size(), ((TabLayout) menu.findViewById(R.id.main_tab)).getTabCount());
    }

    private static FO_Cart cart() throws Exception {
        // Opens Nasi Lemak House from a new food home for today and fills its cart.
        return cart(menu("Nasi Lemak House"));
    }

    /** Job 2's way: two large Nasi Lemak Ayam (RM31.80) in the cart (the first add opens the shop session), then the popup's "View cart". */
    private static FO_Cart cart(FO_Product menu) throws Exception {
        // Size first, then quantity 2, then two adds: the first opens the shop session and stores
        // nothing, the second stores the line; 31.80 for two means 15.90 each.
        View popup = addPopup(menu);
        RecyclerView sizes = ((RecyclerView) popup.findViewById(R.id.option_rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_rv);
        sizes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMain2).performClick();
        settle();
        popup.findViewById(R.id.btn_add).performClick();
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        // btnCart is the popup's "View cart", which must start FO_Cart from the menu.
        popup.findViewById(R.id.btnCart).performClick();
        return opened(FO_Cart.class, menu);
    }

    // Job 3
    @Test
    public void productDetailAddsWithASlotOnThePickedDateAndOpensTheCart() throws Exception {
        FO_Homev2 food = foodHome();
        assertTrue(waitFor(() -> food.merchants.size() == 2));
        RecyclerView list = food.findViewById(R.id.rv_list);
        // The store's row index is chosen as in menu(), by comparing the first merchant's name.
        int at = food.merchants.get(0).getStoreName().equals("Nasi Lemak House") ? 0 : 1;
        RecyclerView featured = row(list, at).itemView.findViewById(R.id.rv_product);
        // The store row carries its own featured product list; its item 1 opens the detail screen
        // straight from the food home.
        row(featured, 1).itemView.performClick(); // Nasi Goreng Kampung
        FO_Product_Detail detail = opened(FO_Product_Detail.class, food);
        assertEquals("Nasi Goreng Kampung", ((TextView) detail.findViewById(R.id.txtFood)).getText().toString());
        Calendar day = tomorrow();
        // The detail screen shows its own opening calendar; tomorrow is tapped and confirmed so
        // the booking date can be checked below.
        tap(detail.calendarDialog.findViewById(R.id.calendarView), day);
        detail.calendarDialog.findViewById(R.id.btnShopping).performClick(); // the day picked on the opening calendar
        settle();
        // The detail's quantity goes from 1 to 2, and the confirm dialog starts from that count,
        // so its btn_add makes 3.
        click(detail, R.id.btn_add); // 2
        click(detail, R.id.btn_addCart);
        android.app.Dialog popup = detail.confirmDialog;
        popup.findViewById(R.id.btn_add).performClick(); // 3
        popup.findViewById(R.id.btnAddCart).performClick(); // opens the shop session ("please add again")
        settle();
        popup.findViewById(R.id.btnAddCart).performClick();
        settle();
        JSONObject line = new JSONObject(Backend.find("food_cart", "product_id", "102"));
        JSONObject session = new JSONObject(Backend.find("food_sessions", "session_id", line.getString("session_id")));
        // Quantity 3, delivery, slot 1 and tomorrow's date in "yyyy-MM-dd" are joined and checked
        // in one assertion.
        assertEquals("3 delivery 1 " + format(day, "yyyy-MM-dd"), line.getInt("quantity") + " " + session.getString("service")
                + " " + session.getString("time_slot_id") + " " + session.getString("booking_date"));
        // The related Nasi Lemak Ayam, in its large size.
        RecyclerView related = detail.findViewById(R.id.main_rv);
        // The related list shows prices in MYR.
        assertEquals("MYR", ((TextView) row(related, 0).itemView.findViewById(R.id.txtCurrency)).getText().toString());
        row(related, 0).itemView.findViewById(R.id.btnAdd).performClick();
        assertTrue(waitFor(() -> detail.popup != null && detail.popup.isShowing()));
        RecyclerView groups = detail.popup.getContentView().findViewById(R.id.option_rv);
        // Option group 0 must be titled Size; its value 1 is the large one.
        View size = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Size", ((TextView) size.findViewById(R.id.main_recy_item)).getText().toString());
        ((RecyclerView) size.findViewById(R.id.product_rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnMain2).performClick();
        settle();
        // Quantity goes from 1 to 2; the single btnAddCart then stores the line, as the session
        // already exists from the adds above.
        detail.popup.getContentView().findViewById(R.id.btn_add).performClick();
        detail.popup.getContentView().findViewById(R.id.btnAddCart).performClick();
        settle();
        JSONObject large = new JSONObject(Backend.find("food_cart", "product_id", "101"));
        // The stored line must hold quantity 2 and option value id 12, the large size.
        assertEquals("2 12", large.getInt("quantity") + " " + large.getJSONArray("options").getJSONObject(0).getString("product_option_value_id"));
        detail.popup.getContentView().findViewById(R.id.btnCart).performClick();
        // Only the started Intent is checked; the cart screen itself is not opened.
        assertEquals(FO_Cart.class.getName(), next(detail).getComponent().getClassName());
    }

    // Job 4
    @Test
    public void cartChangesQuantitiesRemovesAndAddsItemsThenChecksOut() throws Exception {
        // The cart holds two large Nasi Lemak Ayam, so the first line's btnAdd takes its quantity
        // from 2 to 3.
        FO_Cart cart = cart();
        RecyclerView lines = cart.findViewById(R.id.main_rv);
        RecyclerView related = cart.findViewById(R.id.product_rv);
        // Both the cart lines and the related products are filled later, so both adapters must be
        // set before any holder is read.
        assertTrue(waitFor(() -> lines.getAdapter() != null && related.getAdapter() != null));
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAdd).performClick();
        settle();
        assertEquals(3, new JSONObject(Backend.find("food_cart", "product_id", "101")).getInt("quantity"));
        // A related product with no options is added at once with quantity 1.
        related.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAdd).performClick(); // Nasi Goreng Kampung, no options
        settle();
        assertEquals(1, new JSONObject(Backend.find("food_cart", "product_id", "102")).getInt("quantity"));
        // btnRemove drops the line entirely, even at quantity 3, so no record is left for product
        // 101.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRemove).performClick();
        settle();
        assertEquals(null, Backend.find("food_cart", "product_id", "101"));
        click(cart, R.id.btnViewCart);
        assertEquals(FO_Cart_Detail.class.getName(), next(cart).getComponent().getClassName());
        // btnGoStore must finish the cart screen, returning to the screen below it.
        click(cart, R.id.btnGoStore);
        assertTrue(cart.isFinishing()); // back to the store it came from
    }

    /** Checkout of cart(): the phone typed, the seller voucher NASI3 (RM3 off from RM20) taken, confirmed. */
    private static FO_Webview_Payreward checkout(FO_Cart cart) throws Exception {
        click(cart, R.id.btnViewCart);
        FO_Cart_Detail checkout = opened(FO_Cart_Detail.class, cart);
        // The checkout is usable only once an order id has been created for it.
        assertTrue(waitFor(() -> !checkout.orderId.isEmpty()));
        click(checkout, R.id.btnphone);
        android.app.Dialog phone = ShadowDialog.getLatestDialog();
        TextView number = phone.findViewById(R.id.etTelNo);
        // An empty number is submitted first so the dialog's own check sets the error on the
        // field.
        number.setText("");
        phone.findViewById(R.id.btnSubmit).performClick();
        assertEquals("PLease insert your phone number", String.valueOf(number.getError())); // the error the dialog checks
        // The number is typed without a country code; pay() shows it stored with 60 in front.
        number.setText("129998888");
        phone.findViewById(R.id.btnSubmit).performClick();
        settle();
        RecyclerView vouchers = checkout.findViewById(R.id.voucher_rv);
        // The voucher list must show at least one row before row 0's button is tapped.
        assertTrue(waitFor(() -> vouchers.getAdapter() != null && vouchers.getChildCount() > 0));
        vouchers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnVoucher).performClick();
        settle();
        // The chosen voucher's name shows on the checkout.
        assertEquals("RM3 off orders from RM20", checkout.voucherNameView.getText().toString());
        click(checkout, R.id.btnViewCart);
        return opened(FO_Webview_Payreward.class, checkout);
    }

    /**
     * Set by pay() to the Intent that opens the order list, so a test can open that list after
     * paying.
     */
    private static Intent orders;

    /** Pays the whole total with reward credit and the OTP the gateway sent; the order list comes next. */
    private static JSONObject pay(FO_Webview_Payreward pay) throws Exception {
        // Payment methods load after the screen opens; the price shown is only read once they have
        // arrived.
        assertTrue(waitFor(() -> pay.paymentMethods.size() > 0));
        String orderId = context().getSharedPreferences("CartItem", 0).getString("order_id", "");
        // Copying the shown price into the credit field pays the whole total with reward credit.
        pay.creditInput.setText(pay.priceView.getText());
        // The OTP is read from the Backend's pay_rewards record for the order id the app kept in
        // the "CartItem" preferences.
        pay.otpInput.setText(new JSONObject(Backend.find("pay_rewards", "order_id", orderId)).getString("otp"));
        click(pay, R.id.btnPay);
        orders = next(pay);
        assertEquals(Food_Order_List.class.getName(), orders.getComponent().getClassName());
        // The order record is read back by the same order id so the caller can check what the
        // payment stored.
        return new JSONObject(Backend.find("orders", "order_id", orderId));
    }

    // Job 5
    @Test
    public void checkoutTakesThePhoneAndASellerVoucherAndPaysWithRewards() throws Exception {
        JSONObject order = pay(checkout(cart()));
        // Payment status, the stored phone with 60 in front, coupon id 1 and credit used 33.80 are
        // checked together in one string.
        assertEquals("paid 60129998888 1 33.80", order.getString("payment_status") + " " + order.getString("recipient_telephone")
                + " " + order.getString("coupon_id") + " " + order.getString("credit_used"));
        // The user's points must drop from 120 by the credit used, 120 - 33.80 = 86.20, within
        // 0.001.
        assertEquals(120 - 33.80, new JSONObject(Backend.find("users", "user_id", "1")).getDouble("point"), 0.001);
    }

    // A digit deleted from the credit typed leaves the price to pay for the credit still entered
    @Test
    public void aDigitDeletedFromTheCreditKeepsThatCreditOffThePrice() throws Exception {
        FO_Webview_Payreward pay = checkout(cart());
        assertTrue(waitFor(() -> pay.paymentMethods.size() > 0));
        // With credit "10", deleting from index 1 to 2 removes the "0" and leaves "1", so the
        // price must be 33.80 - 1 = 32.80.
        pay.creditInput.setText("10");
        pay.creditInput.getText().delete(1, 2);
        assertEquals("32.80", pay.priceView.getText().toString());
    }

    // Job 6
    @Test
    public void ordersOfTheWeekOpenTheLuckyDrawTheDetailAndTheHistory() throws Exception {
        pay(checkout(cart()));
        Food_Order_List list = open(Food_Order_List.class, orders);
        // Two orders are listed: the one just paid and the one of today in the seed data, newest
        // first, so row 0 is the new order.
        assertTrue(waitFor(() -> list.orderItems.size() == 2)); // the order paid now, newest first, and the seed's of today
        View row = ((RecyclerView) list.findViewById(R.id.rv_group)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Nasi Lemak House", ((TextView) row.findViewById(R.id.txtHotelName)).getText().toString());
        row.findViewById(R.id.btnLucky).performClick();
        // The lucky draw button starts a web screen whose URL extra is checked only for its start.
        assertTrue(next(list).getStringExtra("URL").startsWith("https://service.example/luckydraw/play?code=c3rewards&company_id=3"));
        row.performClick();
        Food_Order_Details details = opened(Food_Order_Details.class, list);
        assertTrue(waitFor(() -> ((TextView) details.findViewById(R.id.txtSellerName)).getText().toString().equals("Nasi Lemak House")));
        // The phone has a camera (a device: the scanner is handed the decoded text) and grants it; the prompt's
        // Continue opens the scanner, which opens the shipment QR's address.
        shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(context().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        // Request code 100 with result 0, which is PackageManager.PERMISSION_GRANTED, delivers the
        // grant; the screen then shows a prompt whose positive button is Continue.
        details.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        EC_OrderDetails_Scan scan = opened(EC_OrderDetails_Scan.class, details);
        JSONObject order = new JSONObject(Backend.find("orders", "seller_id", "1"));
        // The QR text is built from the stored order's id and shipment_key, so the scanner must
        // pass exactly this string on as the URL extra.
        String qr = "https://app.example/api/mobileapp/?module=order&action=shipment&order_id=" + order.getString("order_id") + "&key=" + order.getString("shipment_key");
        scan.onQRCodeRead(qr, null);
        assertEquals(qr, next(scan).getStringExtra("URL"));
        // The list's History link starts Food_Order_Frag.
        click(list, R.id.txtHistory);
        assertEquals(Food_Order_Frag.class.getName(), next(list).getComponent().getClassName());
    }

    // Job 6, the driver
    @Test
    public void aShippedOrderOfTheWeekShowsItsDriverAndCallsHim() throws Exception {
        Home_C3 home = home();
        click(home, R.id.btnOrder);
        Food_Order_List list = opened(Food_Order_List.class, home);
        // Without a new payment, only the seed's order of today is listed, and it has a driver.
        assertTrue(waitFor(() -> list.orderItems.size() == 1)); // the seed's order of today, shipped with its driver
        ((RecyclerView) list.findViewById(R.id.rv_group)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Food_Order_Details details = opened(Food_Order_Details.class, list);
        // The call row shows only once the order's details have loaded with the driver.
        assertTrue(waitFor(() -> details.findViewById(R.id.layout_for_call).getVisibility() == View.VISIBLE));
        // CALL_PHONE is granted beforehand, yet the screen starts an ACTION_DIAL Intent with the
        // driver's number as a tel: URI.
        shadowOf(details.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        click(details, R.id.layout_for_call);
        Intent dial = next(details);
        assertEquals(Intent.ACTION_DIAL + " tel:60145553333", dial.getAction() + " " + dial.getData());
    }

    // Job 6, order history
    @Test
    public void anOrderInTheHistoryOrdersAgainFromTheSameStore() throws Exception {
        home();
        // The history screen is opened with an empty Intent, as the History link does.
        Food_Order_Frag history = open(Food_Order_Frag.class, new Intent()); // as Food_Order_List's "History" opens it
        // The food tab is found by its fragment type among those the history's fragment manager
        // holds, not by tab position.
        InfoFragment food = (InfoFragment) history.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InfoFragment).findFirst().get();
        assertTrue(waitFor(() -> food.orders.size() > 0));
        assertEquals("Nasi Lemak House", ((TextView) row(food.recyclerView, 0).itemView.findViewById(R.id.txtHotelName)).getText().toString());
        row(food.recyclerView, 0).itemView.performClick();
        Food_Order_Detail2 order = opened(Food_Order_Detail2.class, history);
        // The order detail's seller id loads later; it must be "1", Nasi Lemak House.
        assertTrue(waitFor(() -> order.sellerIdValue != null && order.sellerIdValue.equals("1")));
        click(order, R.id.storeName_layout);
        // The store is opened only after the seller has loaded, so the test waits until an
        // activity has been started.
        assertTrue(waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        opened(FO_Product.class, order);
        // Reopening the store must keep seller_id "1" and platform "food" in the "foodOrder"
        // preferences, which the store menu reads.
        assertEquals("1 food", context().getSharedPreferences("foodOrder", 0).getString("seller_id", "") + " " + context().getSharedPreferences("foodOrder", 0).getString("platform", ""));
    }

    // The shop refuses the typed phone number at checkout; its message shows (not an empty toast)
    @Test
    public void checkoutShowsWhyThePhoneNumberWasRefused() throws Exception {
        FO_Cart cart = cart();
        click(cart, R.id.btnViewCart);
        FO_Cart_Detail checkout = opened(FO_Cart_Detail.class, cart);
        assertTrue(waitFor(() -> !checkout.orderId.isEmpty()));
        click(checkout, R.id.btnphone);
        android.app.Dialog phone = ShadowDialog.getLatestDialog();
        ((TextView) phone.findViewById(R.id.etTelNo)).setText("12");
        phone.findViewById(R.id.btnSubmit).performClick();
        assertTrue(waitFor(() -> "Please enter a valid phone number.".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
    }

    // An order the shop does not find shows its message (not a crash)
    @Test
    public void anOrderTheShopDoesNotFindShowsItsMessage() throws Exception {
        home();
        // Order 99 is not in the seed data, so the detail screen's fetch gets the shop's not-found
        // reply.
        open(Food_Order_Detail2.class, new Intent().putExtra("order_id", "99").putExtra("platform", "food"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Order not found.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    // The lucky draw's reply does not replace the history; it is still listed when its tab is shown again
    @Test
    public void theHistoryStaysListedAfterTheLuckyDrawWhenItsTabIsShownAgain() throws Exception {
        home();
        Food_Order_Frag history = open(Food_Order_Frag.class, new Intent());
        InfoFragment food = (InfoFragment) history.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InfoFragment).findFirst().get();
        // Two food orders are listed before the lucky draw button is tapped.
        assertTrue(waitFor(() -> food.orders.size() == 2));
        row(food.recyclerView, 0).itemView.findViewById(R.id.btnLucky).performClick();
        assertEquals(Webview_LuckyDraw.class.getName(), next(history).getComponent().getClassName());
        // Page 3 and then page 0 are shown without animation, hiding the food tab and showing it
        // again.
        history.viewPager.setCurrentItem(3, false);
        settle();
        history.viewPager.setCurrentItem(0, false);
        settle();
        // The food tab's list must still hold both orders and be visible after coming back.
        assertEquals(2, food.orders.size());
        assertEquals(View.VISIBLE, food.recyclerView.getVisibility());
    }

    // An order history whose orders can't be fetched says why and shows each tab's empty view, not a blank list
    @Test
    public void anOrderHistoryThatCannotBeFetchedSaysWhyAndShowsItsEmptyViews() throws Exception {
        home();
        ((java.util.List<?>) Backend.server("Store").getMethod("all", String.class).invoke(null, "food_platforms")).clear(); // order lists then fail with HTTP 500
        Food_Order_Frag history = open(Food_Order_Frag.class, new Intent());
        InfoFragment food = (InfoFragment) history.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InfoFragment).findFirst().get();
        ReviewFragment grocery = (ReviewFragment) history.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReviewFragment).findFirst().get();
        // Both the food and grocery tabs must show their empty views once their fetches fail.
        assertTrue(waitFor(() -> food.noItemLayout.getVisibility() == View.VISIBLE && grocery.noItemLayout.getVisibility() == View.VISIBLE));
        // The failure's toast must name the HTTP 500 response code.
        assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("response code: 500"));
    }

    // An order history left (as on a turn of the phone) before its fetches run still fetches them, without a crash
    @Test
    public void anOrderHistoryLeftBeforeItsFetchesRunStillFetchesThem() throws Exception {
        home();
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // A task that waits on the latch holds AsyncTask's serial executor, so fetches queued
        // through it cannot run until countDown.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { left.await(); } catch (InterruptedException e) { } }); // the fetches queue behind it
        // The history screen is built with its fragments set up while its fetches are still
        // waiting behind the blocking task.
        org.robolectric.android.controller.ActivityController<Food_Order_Frag> screen = org.robolectric.Robolectric.buildActivity(Food_Order_Frag.class, new Intent(context(), Food_Order_Frag.class)).setup();
        InfoFragment food = (InfoFragment) screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InfoFragment).findFirst().get();
        ReviewFragment grocery = (ReviewFragment) screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReviewFragment).findFirst().get();
        // The screen is taken through pause, stop and destroy before any fetch runs; the fragment
        // references were taken before that.
        screen.pause().stop().destroy();
        // Releasing the latch lets the queued fetches run after the screen is gone; they must
        // still fill two food orders and one grocery order.
        left.countDown();
        assertTrue(waitFor(() -> food.orders.size() == 2 && grocery.orders.size() == 1));
    }

    // The right-hand menu item of an order's details, a screen with no drawer, does nothing (not a crash)
    @Test
    public void theRightHandMenuOfAnOrdersDetailsDoesNotCrash() throws Exception {
        home();
        Food_Order_Details details = open(Food_Order_Details.class, new Intent().putExtra("order_id", "99").putExtra("platform", "food"));
        // clickMenuItem returns true when the screen has handled the menu item.
        assertTrue(shadowOf(details).clickMenuItem(R.id.menuRight));
    }

    // The product and option rows of an order's details take a tap (not a crash)
    @Test
    public void theRowsOfAnOrdersDetailsTakeATap() throws Exception {
        home();
        Food_Order_Details details = open(Food_Order_Details.class, new Intent().putExtra("order_id", "1").putExtra("platform", "food"));
        RecyclerView products = details.findViewById(R.id.rv_food);
        // Order 1 has exactly one product row once loaded.
        assertTrue(waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 1));
        View product = row(products, 0).itemView;
        product.performClick();
        // The product row's nested option list is bound through row() so its first option can be
        // tapped too.
        row(product.findViewById(R.id.rv_option), 0).itemView.performClick();
    }

    // An order's details left while the order loads show nothing on the finished screen when the reply comes
    @Test
    public void anOrdersDetailsLeftWhileLoadingShowNoMessageAfter() throws Exception {
        home();
        ActivityController<Food_Order_Details> details = Robolectric.buildActivity(Food_Order_Details.class,
                new Intent(context(), Food_Order_Details.class).putExtra("order_id", "99").putExtra("platform", "food")).create().start().resume();
        // The loading dialog is the latest alert before the screen is paused.
        android.app.AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        details.pause(); // finishes it
        settle();
        // The latest alert must still be the loading dialog after the reply has arrived, so no new
        // message was shown on the finished screen.
        assertEquals(loading, ShadowAlertDialog.getLatestAlertDialog());
    }
}
