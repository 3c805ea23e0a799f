/*
 * Drives the membership and referral screens under Robolectric: every test signs in, passes
 * through the splash screen (directly or through fromDrawer), opens screens, taps list rows,
 * confirms dialogs, and then checks both the Intent a screen started and the records the Backend
 * holds. The static helpers are shared by all tests, and row and find call each other so that a
 * row inside a nested list can be reached. Opening a screen from the Intent that next returns
 * stands in for navigation, so each step's extras are exercised as the previous screen built them.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Memberships and referral programmes, from the signed-in drawer of Home_C3. */
public class MembershipTest extends AppTest {

    /** The row of a list (laid out first; the innermost row where lists nest) that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Measuring exactly 1080 by 5000 and then laying out makes the RecyclerView bind and
        // attach its rows even though nothing drew it; only rows that fit in those 5000 pixels are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = find(list.getChildAt(i), text);
            if (found != null) {
                // A TextView match means the text sits in this row, so the whole row is returned
                // and a tap reaches its click listener; any other result is already a row picked
                // out of a nested list and is passed up unchanged.
                return found instanceof TextView ? list.getChildAt(i) : found;
            }
        }
        // Null when no attached row shows the text; a caller that taps the result then fails with
        // a NullPointerException.
        return null;
    }

    /** A TextView showing the text, or the row of a nested list that shows it. */
    static View find(View view, String text) {
        // The check uses contains rather than equals, so a partial name such as "Seaside" matches
        // a longer label; the first match in depth-first order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // A nested list goes back through row so that it is laid out too, and its innermost row is
        // returned rather than the TextView.
        if (view instanceof RecyclerView) {
            return row((RecyclerView) view, text);
        }
        // The loop condition doubles as the type check: a leaf that is neither a TextView nor a
        // ViewGroup skips the loop and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * performClick runs the listener at once; settle is called after every tap so that the next
     * step sees the tap's effects.
     */
    static void tap(View view) {
        view.performClick();
        settle();
    }

    /**
     * Presses the positive button of the most recent alert dialog, so a dialog must already be
     * showing.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The app's start: it stores the settings the screens read, then opens Home_C3 (its Intent). */
    static Intent splash() {
        // Starts Splashscreen with the launcher Intent the package manager reports for this
        // package, as a launch from the home screen would; next then returns the Intent the splash
        // started.
        return next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
    }

    /** From the app's start, the drawer item of the signed-in Home_C3 with that title opens the screen. */
    static Intent fromDrawer(String title) {
        Home_C3 home = open(Home_C3.class, splash());
        // Drawer items are matched by their title text in the signed-in home's drawer list.
        tap(row(home.findViewById(R.id.rv_drawer), title));
        // Advances the main looper's clock by 300 ms so that callbacks the tap delayed by up to
        // that long run before next reads the started Intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return next(home);
    }

    static Intent extras(String companyId, String name) {
        // Carries the company id and name that the company screens read; the logo is passed as an
        // empty string.
        return new Intent().putExtra("company_id", companyId).putExtra("company_name", name).putExtra("logo_url", "");
    }

    /** Aina's cash-out screen for company 22, whose minimum is 50. */
    static Referral_Cashout cashout() {
        // The name and email extras sit on top of the company extras, giving the cash-out screen
        // the member's details.
        return open(Referral_Cashout.class, extras("22", "Seaside Hotel Group")
                .putExtra("name", "Aina Rahman").putExtra("email", "aina@mail.example"));
    }

    @Test
    public void membershipsJoinLeaveAndACompanysMenuHotelsAndPackages() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Intent start = fromDrawer("Membership");
        assertEquals(Membership_List.class.getName(), start.getComponent().getClassName());
        Membership_List list = open(Membership_List.class, start);
        click(list, R.id.btnAddCompany);
        // Tapping the company in the available list and confirming joins it; the join is then
        // checked by company id 57.
        tap(row(list.availableCompanyList, "Kopi"));
        confirm();
        assertTrue(waitFor(() -> row(list.groupList, "Kopi") != null));
        assertNotNull(Backend.find("memberships", "company_id", "57"));
        RecyclerView.ViewHolder kopi = list.groupList.getChildViewHolder(row(list.groupList, "Kopi"));
        // Leaving is done by calling the swipe handler's onSwiped directly with direction 0, with
        // the list passed as both arguments, rather than by simulating a swipe gesture.
        new MembershipSwipeHandler(list, list).onSwiped(kopi, 0);
        settle();
        assertNull(Backend.find("memberships", "company_id", "57"));
        tap(row(list.groupList, "Seaside"));
        Intent company = next(list);
        assertEquals(Membership_Details.class.getName(), company.getComponent().getClassName());
        assertEquals("22", company.getStringExtra("company_id"));
        Membership_Details details = open(Membership_Details.class, company);
        // The details screen's buttons are rows of a list; "Rooms" leads to the hotel list, and
        // Book Now on a hotel starts the multi-booking screen with hotel id 1.
        tap(row(details.buttonsRecycler, "Rooms"));
        Membership_Merchant_List hotels = open(Membership_Merchant_List.class, next(details));
        tap(row(hotels.travelRecycler, "Seaside Hotel Penang").findViewById(R.id.btnBookNow));
        Intent booking = next(hotels);
        assertEquals(Hotel_Booking_Multiple.class.getName(), booking.getComponent().getClassName());
        assertEquals("1", booking.getStringExtra("hotel_id"));

        // The same details screen is reused after the hotel flow, so next(details) returns the
        // Intent from this second tap.
        tap(row(details.buttonsRecycler, "Packages"));
        Membership_Package_List packages = open(Membership_Package_List.class, next(details));
        tap(row(packages.packageRecycler, "Penang Heritage").findViewById(R.id.main_layout));
        Intent pkg = next(packages);
        assertEquals(Package_Details_Activity.class.getName(), pkg.getComponent().getClassName());
        assertEquals("501", pkg.getStringExtra("product_id"));
        // The seed's one category is short enough to show whole, so its "more" button stays hidden; it is pressed all the same.
        tap(row(packages.packageRecycler, "Travel Packages").findViewById(R.id.btnShowMore));
        Membership_Package_List_More more = open(Membership_Package_List_More.class, next(packages));
        tap(row(more.travelRecycler, "Penang Heritage").findViewById(R.id.main_layout));
        assertEquals("501", next(more).getStringExtra("product_id"));
    }
    @Test
    public void aMembershipThatCannotBeLeftStaysOpenAndSaysWhy() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        Membership_Details details = open(Membership_Details.class, extras("3", "Albeto"));
        // Confirming the leave dialog for company 3 must show the refusal message, keep the screen
        // open and leave the membership record in place.
        click(details, R.id.txtLeave);
        confirm();
        assertEquals("This membership can't be left.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(details.isFinishing());
        assertNotNull(Backend.find("memberships", "company_id", "3"));
    }
    @Test
    public void referralProgrammesJoinDetailsQrInviteAndAnAgent() throws Exception {
        signIn("aina@mail.example", "aina12345");
        Intent start = fromDrawer("Referral");
        assertEquals(Referral_List.class.getName(), start.getComponent().getClassName());
        Referral_List list = open(Referral_List.class, start);
        click(list, R.id.btnAddCompany);
        tap(row(list.availableRecycler, "Kopi"));
        confirm();
        // A fresh referral membership is stored with status "0".
        assertTrue(Backend.find("referral_members", "company_id", "57").contains("\"status\":\"0\""));
        assertNotNull(row(list.groupRecycler, "Kopi"));
        click(list, R.id.btnPending);
        tap(row(list.groupRecycler, "Seaside"));
        Referral_Details details = open(Referral_Details.class, next(list));
        // The referral code shown for company 22 is checked as a fixed string; the QR bitmap is
        // awaited separately, and tapping the image opens a dialog with a print button.
        assertEquals("AINA22", details.referralCodeText.getText().toString());
        assertTrue(waitFor(() -> details.qrBitmap != null));
        tap(details.qrImage);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnPrint));

        click(details, R.id.btnInvite);
        Dialog invite = ShadowDialog.getLatestDialog();
        ((EditText) invite.findViewById(R.id.etSearch)).setText("ben@mail.example");
        tap(invite.findViewById(R.id.buttonSearch));
        tap(row(invite.findViewById(R.id.rv_customer), "Ben Lim"));
        assertTrue(Backend.find("referral_invites", "customer_id", "2").contains("\"from_id\":\"1\""));

        click(details, R.id.layout_first_level);
        Referral_Agent_Details agents = open(Referral_Agent_Details.class, next(details));
        assertNotNull(row(agents.customerRecycler, "Chong Wei"));
    }
    @Test
    public void commissionToPointsCashOutNewBankAccountAndCancelTheCashOut() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        Referral_Details details = open(Referral_Details.class, extras("22", "Seaside Hotel Group"));
        click(details, R.id.summary_bar);
        Referral_Report report = open(Referral_Report.class, next(details));
        assertNotNull(row(report.reportList, "PR0002"));
        // The points balance is read before converting so that the check after it does not depend
        // on the seeded value.
        int points = new JSONObject(Backend.find("memberships", "membership_id", "1")).getInt("point");
        click(report, R.id.btnConvert);
        Dialog convert = ShadowDialog.getLatestDialog();
        ((EditText) convert.findViewById(R.id.etAmount)).setText("1");
        tap(convert.findViewById(R.id.btnConfirm));
        // Converting an amount of 1 must add exactly 10 points; with a balance of P before, P + 10
        // is expected.
        assertEquals(points + 10, new JSONObject(Backend.find("memberships", "membership_id", "1")).getInt("point"));

        click(report, R.id.btnCashOut);
        Referral_Cashout cashout = open(Referral_Cashout.class, next(report));
        click(cashout, R.id.add_bank);
        Referral_Cashout_Add add = open(Referral_Cashout_Add.class, next(cashout));
        // The country and bank are each picked from a dialog list; the tap goes to the row's
        // item_layout, which holds the click listener.
        click(add, R.id.txtCountry);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "Malaysia").findViewById(R.id.item_layout));
        click(add, R.id.select_bank);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "CIMB").findViewById(R.id.item_layout));
        add.accountNoInput.setText("9988776655");
        add.fullNameInput.setText("Aina Rahman");
        add.phoneInput.setText("123456789");
        add.emailInput.setText("aina@mail.example");
        click(add, R.id.btnConfirm);
        assertTrue(Backend.find("bank_accounts", "account_no", "9988776655").contains("\"bank\":\"CIMB\""));

        tap(row(cashout.bankList, "Maybank").findViewById(R.id.item_layout));
        cashout.amountInput.setText("50");
        click(cashout, R.id.btnContinue);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        // The cash-out of 50, the minimum for company 22, is stored as pending with the amount
        // written to two decimals, "50.00"; its ref_no then locates the row to cancel in the
        // history.
        JSONObject request = new JSONObject(Backend.find("cash_outs", "status", "pending"));
        assertEquals("50.00", request.getString("amount"));

        click(cashout, R.id.btnRecord);
        ReferralCashPointTxn_More history = open(ReferralCashPointTxn_More.class, next(cashout));
        tap(row(history.recyclerView, request.getString("ref_no")).findViewById(R.id.btnCancel));
        confirm();
        assertEquals("cancelled", new JSONObject(Backend.find("cash_outs", "ref_no", request.getString("ref_no"))).getString("status"));
    }
    @Test
    public void aCashOutWithoutAnAmountIsRefused() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        Referral_Cashout cashout = cashout();
        tap(row(cashout.bankList, "Maybank").findViewById(R.id.item_layout));
        click(cashout, R.id.btnContinue);
        // Continuing with an empty amount must be refused with the please_enter_amount toast.
        assertEquals(context().getString(R.string.please_enter_amount), ShadowToast.getTextOfLatestToast());
    }
    // The minimum for company 22 is 50, so the 5 of 51 is below it while typing
    @Test
    public void aCashOutAmountCanBeTypedPastFiguresBelowTheMinimum() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        Referral_Cashout cashout = cashout();
        // Typing 5 and then 1 must leave 51 in the field, so an intermediate value below the
        // minimum is not cleared or blocked.
        cashout.amountInput.setText("5");
        cashout.amountInput.append("1");
        assertEquals("51", cashout.amountInput.getText().toString());
    }
    @Test
    public void theAvailableCommissionKeepsItsLastCent() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        // The agent key is read from the LoginItemUser preferences, with an empty string when the
        // key is absent.
        String agent = context().getSharedPreferences("LoginItemUser", 0).getString("agent", "");
        // 52.50 available, less 11.70 turned into points, leaves 40.80
        Backend.call(context().getString(R.string.app_url_api_hotel) + "?form=ReferralCommReportApps&action=pointConvert&company_id=22&amount=11.70&agent=" + agent, null);
        Referral_Cashout cashout = cashout();
        // The remainder keeps both decimals and is shown with the currency: 52.50 minus 11.70
        // gives "40.80 MYR".
        assertEquals("40.80 MYR", cashout.availableText.getText().toString());
    }
    @Test
    public void aNewBankAccountKeepsThePhonesCountryCode() throws Exception {
        signIn("aina@mail.example", "aina12345");
        splash();
        Referral_Cashout_Add add = open(Referral_Cashout_Add.class, extras("22", "Seaside Hotel Group")
                .putExtra("name", "Aina Rahman").putExtra("email", "aina@mail.example"));
        click(add, R.id.txtCountry);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "Malaysia").findViewById(R.id.item_layout));
        click(add, R.id.select_bank);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), "CIMB").findViewById(R.id.item_layout));
        add.accountNoInput.setText("9988776655");
        add.fullNameInput.setText("Aina Rahman");
        add.phoneInput.setText("123456789");
        add.emailInput.setText("aina@mail.example");
        click(add, R.id.btnConfirm);
        assertTrue(Backend.find("bank_accounts", "account_no", "9988776655").contains("\"country_code\":\"60\""));
    }
    // The new account is listed first and chosen at the start; Maybank, then it again, are picked
    @Test
    public void aCashOutGoesToTheAccountPickedLast() throws Exception {
        String agent = signIn("aina@mail.example", "aina12345");
        splash();
        // The second account is saved through the backend before the screen opens, so the cash-out
        // screen lists it from its first load.
        Backend.call(context().getString(R.string.app_url_api_hotel) + "?module=CustomerBankAccount&action=save&company_id=22&agent=" + agent,
                "&bank=CIMB&account_no=9988776655&full_name=Aina%20Rahman&email=aina@mail.example&country=MY&country_code=60&tel_no=123456789");
        Referral_Cashout cashout = cashout();
        tap(row(cashout.bankList, "Maybank").findViewById(R.id.item_layout));
        tap(row(cashout.bankList, "CIMB").findViewById(R.id.item_layout));
        cashout.amountInput.setText("50");
        click(cashout, R.id.btnContinue);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        // The pending cash-out must carry the id of the account that was tapped last, not that of
        // the one tapped before it.
        assertEquals(new JSONObject(Backend.find("bank_accounts", "account_no", "9988776655")).getString("customer_bank_account_id"),
                new JSONObject(Backend.find("cash_outs", "status", "pending")).getString("customer_bank_account_id"));
    }
}
