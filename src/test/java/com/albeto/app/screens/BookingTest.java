/*
 * Drives the booking screens as a signed-in seed user against a backend that is reseeded for each
 * test. Each test first calls start, which signs in, stores the access key and lets Splashscreen
 * run. It then opens the screen under test with the Intent its real starter would send, works its
 * views and dialogs, and checks both what is shown and what the backend stored, through
 * Backend.find or stored. row, pick, shown and day are shared steps: they bind a list row, choose
 * a spinner item, switch a tab, and give a date in either format.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import backend.Backend;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hotel and package booking and "my bookings", each from the screen its real starter opens. */
public class BookingTest extends AppTest {

    /** The program's start as a signed-in user: Splashscreen stores the settings and lands on Home_C3. */
    private static Home_C3 home(String email, String password) throws Exception {
        // Splashscreen's follow-up Intent is opened here by hand, because a started Intent only
        // waits in the test's queue.
        return open(Home_C3.class, start(email, password));
    }

    /**
     * Signs in (with the review access key the login's RegistrationSyncTask stores) and lets Splashscreen
     * store the settings; returns its Intent for Home_C3.
     */
    private static Intent start(String email, String password) throws Exception {
        // signIn leaves the agent key and the login status in the shared preferences, as a real
        // sign-in does.
        String agent = signIn(email, password);
        // The profile call returns the account's access_key, which the later screens need in the
        // preferences.
        String key = new JSONObject(Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=profileForm",
                "&agent=" + agent)).getJSONObject("result").getJSONObject("profile").getString("access_key");
        context().getSharedPreferences("LoginItemUser", 0).edit().putString("access_key", key).putString("aKey", key).commit();
        // The launcher Intent resolves to Splashscreen. next waits until Splashscreen starts its
        // next screen and returns that Intent unopened.
        return next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
    }

    /**
     * Creates and binds a holder straight from the adapter, so a row's views and click listeners
     * exist even when the list has not laid that row out on screen. Each call builds a fresh
     * holder, and position must be below the adapter's item count.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void myBookingsOpenADetailWithItsPolicyAndCancelIt() throws Exception {
        Home_C3 home = home("aina@mail.example", "aina12345");
        click(home, R.id.btnDashboard);
        Dashboard_Booking bookings = open(Dashboard_Booking.class, next(home));
        RecyclerView list = bookings.findViewById(R.id.rv_booking);
        // The list fills in after the bookings request returns, so the test waits for at least the
        // two seed bookings.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        int position = 0;
        // Scans the screen's loaded bookings for the number. If the number is missing, the index
        // runs past the end and the test fails with an out-of-bounds error.
        while (!bookings.bookings.get(position).getBookingNumber().equals("BK000002")) {
            position++;
        }
        row(list, position).itemView.performClick();
        Intent detail = next(bookings);
        // The row for booking number BK000002 must pass the backend id 2 to the detail screen.
        assertEquals("2", detail.getStringExtra("booking_id"));

        Dashboard_Booking_DetailsV2 screen = open(Dashboard_Booking_DetailsV2.class, detail);
        click(screen, R.id.btnCancel);
        // The cancel button opens a popup, the latest dialog, whose second message line holds the
        // hotel's cancellation policy.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Non-refundable within 7 days of check-in.", ((TextView) popup.findViewById(R.id.txtMessage2)).getText().toString().trim());
        popup.findViewById(R.id.checkAgree).performClick();
        popup.findViewById(R.id.btnConfirm).performClick();
        // Confirming returns to the bookings list, and the backend record for booking 2 now reads
        // Cancelled.
        assertEquals(Dashboard_Booking.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("Cancelled", new JSONObject(Backend.find("bookings", "booking_id", "2")).getString("status"));
    }

    @Test
    public void checkingInAsMyselfShowsTheBookingQr() throws Exception {
        start("aina@mail.example", "aina12345");
        Dashboard_Booking_DetailsV2 screen = open(Dashboard_Booking_DetailsV2.class, new Intent()
                .putExtra("booking_id", "1").putExtra("hotel_id", "1").putExtra("company_id", "22"));
        click(screen, R.id.btnCheckIn);
        // Submits the check-in dialog as it opens, for the account holder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // findViewById returns null while the latest dialog is still the check-in one. The wait
        // ends once the QR dialog with its booking-number field is shown.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtBookingID) != null));
        assertEquals("BK000001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtBookingID)).getText().toString());
        // The check-in is recorded on booking 1 as its check_in_id.
        assertEquals("1", new JSONObject(Backend.find("bookings", "booking_id", "1")).getString("check_in_id"));
    }

    @Test
    public void aFinishedStayIsReviewedAndTheReviewReadBack() throws Exception {
        start("aina@mail.example", "aina12345");
        // The same Intent is used again below, so the second list loads with the same empty
        // company filter.
        Intent myBookings = new Intent().putExtra("company_id", "").putExtra("company_name", "");
        Dashboard_Booking bookings = open(Dashboard_Booking.class, myBookings);
        RecyclerView list = bookings.findViewById(R.id.rv_booking);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2));
        int position = 0;
        while (!bookings.bookings.get(position).getBookingNumber().equals("BK000001")) {
            position++;
        }
        ((Dashboard_Booking.HotelBookingAdapter.HotelViewHolder) row(list, position)).detailsButton.performClick();
        // The details button of a stay with no review opens the write-review screen.
        Dashboard_BookingHotel_Write_Review write = open(Dashboard_BookingHotel_Write_Review.class, next(bookings));
        RecyclerView ratings = write.findViewById(R.id.rv_rating);
        assertTrue(waitFor(() -> ratings.getAdapter() != null && ratings.getAdapter().getItemCount() > 0));
        for (int i = 0; i < ratings.getAdapter().getItemCount(); i++) {
            ((Dashboard_BookingHotel_Write_Review.RatingAdapter.RatingViewHolder) row(ratings, i)).ratingBar.setRating(4);
        }
        ((TextView) write.findViewById(R.id.etTitle)).setText("Lovely stay");
        ((TextView) write.findViewById(R.id.etReview)).setText("Sea view and a kind staff.");
        click(write, R.id.btnSubmit);
        // The screen finishes only after the submit has gone through.
        assertTrue(waitFor(write::isFinishing));
        // The new review's id is written onto booking 1 in the store.
        String reviewId = new JSONObject(Backend.find("bookings", "booking_id", "1")).getString("review_id");
        assertTrue(!reviewId.isEmpty());

        // The list is opened again to read the review back. The position found in the first list
        // is used as is, so the reloaded list must keep the same order.
        Dashboard_Booking again = open(Dashboard_Booking.class, myBookings);
        RecyclerView list2 = again.findViewById(R.id.rv_booking);
        assertTrue(waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() >= 2));
        ((Dashboard_Booking.HotelBookingAdapter.HotelViewHolder) row(list2, position)).detailsButton.performClick();
        Intent see = next(again);
        // With a review stored, the same button now passes that review's id on.
        assertEquals(reviewId, see.getStringExtra("review_id"));
        Dashboard_BookingHotel_See_Review read = open(Dashboard_BookingHotel_See_Review.class, see);
        assertTrue(waitFor(() -> ((TextView) read.findViewById(R.id.etTitle)).getText().toString().equals("Lovely stay")));
    }

    /** The page a stay listing opens after the owner look-up, as Travel_Listing_Activity sends it. */
    private static Intent hotelPage() {
        // The empty fromDate and toDate extras mean the page opens with no stay dates chosen.
        return new Intent().putExtra("company_id", "22").putExtra("hotel_id", "1").putExtra("post_id", "105")
                .putExtra("place_name", "George Town").putExtra("post_name", "seaside-hotel-penang")
                .putExtra("payment_method", "eGHL").putExtra("fromDate", "").putExtra("toDate", "");
    }

    /**
     * Switches the pager to tab, lets its page load, and returns how many items the given list
     * shows, or 0 when the list has no adapter yet.
     */
    private static int shown(Hotel_Details_Page page, int tab, int list) {
        ((ViewPager) page.findViewById(R.id.viewPager)).setCurrentItem(tab);
        settle();
        RecyclerView view = page.findViewById(list);
        return view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    @Test
    public void theHotelPageShowsItsTabsAndBookNowOpensTheRooms() throws Exception {
        start("aina@mail.example", "aina12345");
        Hotel_Details_Page page = open(Hotel_Details_Page.class, hotelPage());
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // pageLoaded and the count of five tabs both have to hold before the price and the tab
        // lists can be checked.
        assertTrue(waitFor(() -> tabs.getTabCount() == 5 && page.pageLoaded));
        assertEquals("Price from MYR 280.00", ((TextView) page.findViewById(R.id.txtPrice)).getText().toString());
        // The review tab needs at least one entry, while rooms, facilities and videos must each
        // list exactly the seed's two.
        assertTrue(shown(page, 1, R.id.rv_review) >= 1);
        assertEquals(2, shown(page, 2, R.id.rv_room));
        assertEquals(2, shown(page, 3, R.id.rv_facilities));
        assertEquals(2, shown(page, 4, R.id.rv_video));
        click(page, R.id.btnBookNow);
        Intent book = next(page);
        assertEquals(Hotel_Booking_Multiple.class.getName(), book.getComponent().getClassName());
        assertEquals("Seaside Hotel Penang", book.getStringExtra("hotel_name"));
    }

    /** The date days from today, in the app's form (dd-MM-yyyy) or the stand-in's (yyyy-MM-dd). */
    private static String day(int days, String pattern) {
        // Calendar.add carries over month and year ends. Locale.US keeps the digits ASCII, so the
        // text matches what the app and the backend write.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** Picks the item of a list row's spinner as the user does, which its listener hears. */
    private static void pick(Spinner spinner, int position) {
        // setSelection alone does not reach the listener straight away, so the listener is called
        // by hand with the same position and a null view.
        spinner.setSelection(position);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        settle();
    }

    /** One room of the Seaside Hotel, 60 to 62 days from today, booked on to its extras, once they are listed. */
    private static Hotel_Booking_Extra_Activity hotelExtras() {
        // Check-in 60 days and check-out 62 days from today, a two-night stay far enough ahead to
        // be bookable.
        Hotel_Booking_Multiple rooms = open(Hotel_Booking_Multiple.class, new Intent().putExtra("company_id", "22")
                .putExtra("hotel_id", "1").putExtra("hotel_name", "Seaside Hotel Penang").putExtra("payment_method", "eGHL")
                .putExtra("fromDate", day(60, "dd-MM-yyyy")).putExtra("toDate", day(62, "dd-MM-yyyy")));
        RecyclerView roomList = rooms.findViewById(R.id.rv_room);
        assertTrue(waitFor(() -> roomList.getAdapter().getItemCount() == 2));
        // Item 1 of the first room's quantity spinner books one room of that type.
        pick(((Hotel_Booking_Multiple.RoomAdapter.RoomHolder) row(roomList, 0)).qtySpinner, 1);
        click(rooms, R.id.btnBook);

        Hotel_Booking_Extra_Activity extras = open(Hotel_Booking_Extra_Activity.class, next(rooms));
        RecyclerView extraList = extras.findViewById(R.id.rv_extra);
        assertTrue(waitFor(() -> extraList.getAdapter() != null && extraList.getAdapter().getItemCount() == 2));
        return extras;
    }

    /** Package 501 for a stay 70 days from today, one room, booked on to its guest details. */
    private static Package_Booking_Details packageGuest() {
        Package_Details_Activity pack = open(Package_Details_Activity.class, new Intent().putExtra("company_id", "22")
                .putExtra("product_id", "501").putExtra("open_cart_url", "https://shop.example/opencart/22"));
        click(pack, R.id.btnBookNow);
        // Book Now opens a calendar dialog. The stay day is set on it directly rather than tapped,
        // then confirmed with its done button.
        Dialog calendar = ShadowDialog.getLatestDialog();
        Calendar stay = Calendar.getInstance();
        stay.add(Calendar.DATE, 70);
        ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).setDateSelected(CalendarDay.from(stay), true);
        calendar.findViewById(R.id.doneBtn).performClick();

        Package_Booking_List dates = open(Package_Booking_List.class, next(pack));
        RecyclerView roomList = dates.findViewById(R.id.rv_room);
        assertTrue(waitFor(() -> roomList.getAdapter() != null && roomList.getAdapter().getItemCount() == 1));
        // Item 1 of the only room's quantity spinner books one room.
        pick(((Package_Booking_List.BookingRoomAdapter.BookingRoomViewHolder) row(roomList, 0)).qtySpinner, 1);
        click(dates, R.id.btnBook);

        return open(Package_Booking_Details.class, next(dates));
    }

    @Test
    public void roomsWithAPaidExtraAreBookedAndGoToThePaymentPage() throws Exception {
        start("aina@mail.example", "aina12345");
        Hotel_Booking_Extra_Activity extras = hotelExtras();
        RecyclerView extraList = extras.findViewById(R.id.rv_extra);
        // Row 1 of the two extras is the paid airport transfer.
        Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder transfer = (Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder) row(extraList, 1);
        // The row is tapped, then its checkbox, so the extra is ticked as a user would tick it.
        transfer.itemView.performClick();
        transfer.extraCheckBox.performClick();
        settle();
        // The total with the transfer is 584.00 MYR. The same stay with no extra shows 504.00 in
        // the points test below, so the transfer adds 80.00.
        assertEquals("584.00 MYR", ((TextView) extras.findViewById(R.id.txttotalprice)).getText().toString());
        click(extras, R.id.btnBook);

        Hotel_Booking_Details guest = open(Hotel_Booking_Details.class, next(extras));
        // The guest form fills from the account's profile, and booking must wait for it.
        assertTrue(waitFor(() -> guest.firstNameInput.getText().toString().equals("Aina Rahman")));
        click(guest, R.id.btnOnline);
        click(guest, R.id.btnBook);
        // Online payment leads to the payment web view, whose page comes from the html_payment
        // extra.
        Intent payment = next(guest);
        assertEquals(Webview_Payment_Booking.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("html_payment").contains("gateway.example/booking/pay"));
        // The new booking is found by its check-in date in the backend's yyyy-MM-dd form. find
        // returns the first match, so no seed booking may share that date.
        JSONObject booking = new JSONObject(Backend.find("bookings", "date_from", day(60, "yyyy-MM-dd")));
        assertEquals("Pending", booking.getString("status"));
        assertEquals("584.00", booking.getJSONObject("price").getString("total"));
        assertEquals("Airport transfer", booking.getJSONArray("extra_list").getJSONObject(0).getString("name"));
    }

    @Test
    public void roomsOpenedWithTheDatesReversedListTheStayFromTheEarlierDate() throws Exception {
        start("aina@mail.example", "aina12345");
        Hotel_Booking_Multiple rooms = open(Hotel_Booking_Multiple.class, new Intent().putExtra("company_id", "22")
                .putExtra("hotel_id", "1").putExtra("hotel_name", "Seaside Hotel Penang").putExtra("payment_method", "eGHL")
                .putExtra("fromDate", day(62, "dd-MM-yyyy")).putExtra("toDate", day(60, "dd-MM-yyyy")));
        RecyclerView roomList = rooms.findViewById(R.id.rv_room);
        assertTrue(waitFor(() -> roomList.getAdapter().getItemCount() == 2));
        assertEquals(day(60, "dd-MM-yyyy"), rooms.checkInText.getText().toString());
    }

    /**
     * Hotel id 99 is not bookable online, and the server's refusal text is shown as a toast.
     */
    @Test
    public void roomsOfAHotelNoLongerBookableShowTheServersMessage() throws Exception {
        start("aina@mail.example", "aina12345");
        open(Hotel_Booking_Multiple.class, new Intent().putExtra("company_id", "22").putExtra("hotel_id", "99")
                .putExtra("hotel_name", "Seaside Hotel Penang").putExtra("payment_method", "eGHL"));
        assertTrue(waitFor(() -> "Online booking is not available for this property.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPackageIsBookedWithAPointDiscountAndPaidWithTokens() throws Exception {
        start("aina@mail.example", "aina12345");
        Package_Booking_Details guest = packageGuest();
        assertTrue(waitFor(() -> guest.firstNameInput.getText().toString().equals("Aina Rahman")
                && guest.pointDiscountSpinner.getAdapter() != null && guest.pointDiscountSpinner.getAdapter().getCount() > 1));
        // Item 1 is the first choice after item 0 of the points spinner, and applying it deducts
        // 100 points.
        pick(guest.pointDiscountSpinner, 1);
        click(guest, R.id.btnApplyPoints);
        assertEquals("- 100 " + guest.resources.getString(R.string.points), guest.deductedText.getText().toString());
        // The shown total after the points is 579.00 MYR, and the stored booking must carry the
        // same figure.
        assertEquals("579.00 MYR", ((TextView) guest.findViewById(R.id.txttotalprice)).getText().toString());
        // Paying with tokens makes the backend issue a code for this booking key. The test reads
        // that code from the store and types it in, as the user would from their message.
        click(guest, R.id.btnToken);
        String tac = new JSONObject(Backend.find("booking_keys", "booking_key", guest.bookingKey)).getString("tac");
        guest.tacInput.setText(tac);
        click(guest, R.id.btnBook);
        assertTrue(waitFor(guest::isFinishing));
        JSONObject booking = new JSONObject(Backend.find("bookings", "date_from", day(70, "yyyy-MM-dd")));
        assertEquals("paid", booking.getString("payment_status"));
        assertEquals("579.00", booking.getJSONObject("price").getString("total"));
        // The account's token balance after paying is 421.
        assertEquals(421, new JSONObject(Backend.find("users", "user_id", "1")).getDouble("token"), 0.001);
    }

    @Test
    public void aPackageGuestEmailWithAPlusIsStoredWhole() throws Exception {
        start("aina@mail.example", "aina12345");
        Package_Booking_Details guest = packageGuest();
        assertTrue(waitFor(() -> guest.firstNameInput.getText().toString().equals("Aina Rahman")));
        // In form encoding an unescaped plus would arrive as a space, so the stored address must
        // keep its plus.
        guest.emailInput.setText("aina+trip@mail.example");
        click(guest, R.id.btnOnline);
        click(guest, R.id.btnBook);
        assertTrue(waitFor(guest::isFinishing));
        assertEquals("aina+trip@mail.example", stored("bookings", "date_from", day(70, "yyyy-MM-dd")).getJSONObject("guest").getString("email"));
    }

    /**
     * Product 999 is not in the shop, and the server's message is shown in an alert.
     */
    @Test
    public void aPackageTheStoreNoLongerHasShowsTheServersMessage() throws Exception {
        start("aina@mail.example", "aina12345");
        open(Package_Details_Activity.class, new Intent().putExtra("company_id", "22")
                .putExtra("product_id", "999").putExtra("open_cart_url", "https://shop.example/opencart/22"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Product not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aReviewWithoutItsTitleIsRefused() throws Exception {
        start("aina@mail.example", "aina12345");
        Dashboard_BookingHotel_Write_Review write = open(Dashboard_BookingHotel_Write_Review.class, new Intent()
                .putExtra("hotel_id", "1").putExtra("booking_id", "1").putExtra("company_id", "22"));
        ((TextView) write.findViewById(R.id.etReview)).setText("Sea view and a kind staff.");
        click(write, R.id.btnSubmit);
        // An empty title is refused before anything is sent, and the screen stays open.
        assertEquals("This review need both title and your review to proceed", ShadowToast.getTextOfLatestToast());
        assertTrue(!write.isFinishing());
    }

    @Test
    public void aReviewTitleWithAnAmpersandIsStoredWhole() throws Exception {
        start("aina@mail.example", "aina12345");
        Dashboard_BookingHotel_Write_Review write = open(Dashboard_BookingHotel_Write_Review.class, new Intent()
                .putExtra("hotel_id", "1").putExtra("booking_id", "1").putExtra("company_id", "22"));
        RecyclerView ratings = write.findViewById(R.id.rv_rating);
        assertTrue(waitFor(() -> ratings.getAdapter() != null && ratings.getAdapter().getItemCount() > 0));
        for (int i = 0; i < ratings.getAdapter().getItemCount(); i++) {
            ((Dashboard_BookingHotel_Write_Review.RatingAdapter.RatingViewHolder) row(ratings, i)).ratingBar.setRating(4);
        }
        ((TextView) write.findViewById(R.id.etTitle)).setText("Sea & sun");
        ((TextView) write.findViewById(R.id.etReview)).setText("Sea view and a kind staff.");
        // An unescaped ampersand in a form body would end the title field early. The lookup below
        // uses the whole title, so it fails if the title was cut.
        click(write, R.id.btnSubmit);
        assertTrue(waitFor(write::isFinishing));
        assertTrue(stored("reviews", "title", "Sea & sun") != null);
    }

    /**
     * Booking 99 does not exist, and the detail screen shows the server's reply in an alert.
     */
    @Test
    public void aBookingTheServerDoesNotFindShowsItsMessage() throws Exception {
        start("aina@mail.example", "aina12345");
        open(Dashboard_Booking_DetailsV2.class, new Intent()
                .putExtra("booking_id", "99").putExtra("hotel_id", "1").putExtra("company_id", "22"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Booking not found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aHotelPointDiscountLowersTheShownTotal() throws Exception {
        start("aina@mail.example", "aina12345");
        Hotel_Booking_Extra_Activity extras = hotelExtras();
        // Books on with no extra ticked, so the total is the room price alone.
        click(extras, R.id.btnBook);

        Hotel_Booking_Details guest = open(Hotel_Booking_Details.class, next(extras));
        assertTrue(waitFor(() -> guest.pointDiscountSpinner.getAdapter() != null && guest.pointDiscountSpinner.getAdapter().getCount() > 1));
        assertEquals("504.00 MYR", ((TextView) guest.findViewById(R.id.txttotalprice)).getText().toString());
        pick(guest.pointDiscountSpinner, 1);
        click(guest, R.id.btnApplyPoints);
        // The total falls from 504.00 to 484.00, so the chosen points take 20.00 off.
        assertEquals("484.00 MYR", ((TextView) guest.findViewById(R.id.txttotalprice)).getText().toString());
    }

    @Test
    public void aPackagePaidAtTheHotelIsBookedSo() throws Exception {
        start("aina@mail.example", "aina12345");
        Package_Booking_Details guest = packageGuest();
        assertTrue(waitFor(() -> guest.firstNameInput.getText().toString().equals("Aina Rahman")));
        // Pay-later must store the booking as paid at the hotel and already Confirmed, with no
        // payment step.
        click(guest, R.id.btnPayLater);
        click(guest, R.id.btnBook);
        assertTrue(waitFor(guest::isFinishing));
        JSONObject booking = stored("bookings", "date_from", day(70, "yyyy-MM-dd"));
        assertEquals("pay_at_hotel", booking.getString("payment_method"));
        assertEquals("Confirmed", booking.getString("status"));
    }
}
