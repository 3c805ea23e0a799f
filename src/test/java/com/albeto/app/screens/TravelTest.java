/*
 * Exercises the travel screens end to end with the Backend class. A @Before step launches
 * Splashscreen so the settings it stores exist. Each test then opens a screen with the extras its
 * caller would send, drives its views or dialogs, and asserts on the next started intent, on the
 * activity's fields, or on records read back through stored and Backend.find. Background work is
 * awaited with waitFor and settle, and results from child screens are fed back with Robolectric's
 * receiveResult. Local helpers sign in and store the access key, build list rows through their
 * adapter, and format dates as dd-MM-yyyy relative to today.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import backend.Backend;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Travel search and listings: hotel search, grouped places, listing search, details, offers and reviews. */
public class TravelTest extends AppTest {

    /** The program's start: Splashscreen stores the colours and settings every travel screen reads. */
    @Before
    public void start() {
        // Runs before every test because the travel screens read the preferences the splash
        // writes; the assertion checks that it handed over to Home_C3.
        Splashscreen splash = open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
        assertEquals(Home_C3.class.getName(), next(splash).getComponent().getClassName());
    }

    /** Signs in as LoginPage does, with the access key its RegistrationSyncTask stores for reviews. */
    private static void signInWithKey(String email, String password) throws Exception {
        // signIn returns the agent value the profile form call needs; the access key sits under
        // result.profile in its JSON answer.
        String agent = signIn(email, password);
        String key = new JSONObject(Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=profileForm",
                "&agent=" + agent)).getJSONObject("result").getJSONObject("profile").getString("access_key");
        // The same key is written under both access_key and aKey; commit writes synchronously, so
        // a screen opened right after finds it.
        context().getSharedPreferences("LoginItemUser", 0).edit().putString("access_key", key).putString("aKey", key).commit();
    }

    private static double points(String email) {
        // optDouble gives NaN when the user record has no point field, and NaN equals nothing, so
        // a missing balance fails the point checks instead of passing them.
        return stored("users", "email", email).optDouble("point");
    }

    /** The Intent Home_C3's menu option "Stays near me" sends (HomeMenuActionHandler): no place preset. */
    private static Intent staysNearMe() {
        // With zero coordinates, an empty place and chosen set to false, Continue reaches the
        // missing-place check in hotelSearchWithoutAPlaceIsRefused; the request JSON asks for the
        // hotel category.
        return new Intent().putExtra("chosen", false).putExtra("latitude", 0.0).putExtra("longitude", 0.0)
                .putExtra("place", "").putExtra("request_data_json", "{\"category\":\"hotel\"}");
    }

    /** Picks a place on the autocomplete screen the activity opened (request 102), as the Places stand-in answers. */
    private static void pickPlace(Activity activity, int viewId, Place place) {
        // Clicking the field makes the activity start the autocomplete intent, which next then
        // captures.
        click(activity, viewId);
        Intent search = next(activity);
        // The place is handed over before the autocomplete activity is built, so that activity
        // already has it when setup creates it and sets its result.
        AutocompleteActivity.handPlace(place);
        Activity autocomplete = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        // The autocomplete's result code and intent go back against the captured request, as a
        // real pick would; settle then runs the work that this result queues.
        shadowOf(activity).receiveResult(search, shadowOf(autocomplete).getResultCode(), shadowOf(autocomplete).getResultIntent());
        settle();
    }

    /** The row the list shows at position, built and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Unchecked because getAdapter returns a wildcard-typed adapter.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creating and binding a fresh holder needs no layout pass, so a row can be read even
        // though the RecyclerView is never measured; the row is not attached to the list, so only
        // its bound texts and click listeners are used.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String day(int fromToday) {
        // Counts from today's date, so the chosen days are always in the future; Locale.US keeps
        // ASCII digits whatever the default locale, matching the dd-MM-yyyy strings the screens
        // store.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void hotelSearchStoresThePlaceAndDatesAndOpensTheThemedList() {
        Date_Selection screen = open(Date_Selection.class, staysNearMe());
        // The picked place's name and latitude reappear later as extras on the themed intent.
        pickPlace(screen, R.id.place_autocomplete, new Place("ChIJgeorgetown", "George Town", "George Town, Penang, Malaysia", new LatLng(5.4141, 100.3288)));

        // The check-in layout opens the calendar as a dialog, reached here as the latest dialog
        // shown.
        click(screen, R.id.checkin_layout);
        Dialog calendar = ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DATE, 10);
        to.add(Calendar.DATE, 12);
        MaterialCalendarView days = calendar.findViewById(R.id.calendarView);
        // Clearing first drops any default selection, so the range is exactly ten to twelve days
        // ahead.
        days.clearSelection();
        days.selectRange(CalendarDay.from(from), CalendarDay.from(to));
        // Done writes date_from and date_to into the StayDate preferences, which the next two
        // assertions read.
        calendar.findViewById(R.id.doneBtn).performClick();
        assertEquals(day(10), context().getSharedPreferences("StayDate", 0).getString("date_from", null));
        assertEquals(day(12), context().getSharedPreferences("StayDate", 0).getString("date_to", null));

        click(screen, R.id.btnContinue);
        Intent themed = next(screen);
        assertEquals(Travel_Merchant_Activity_Theme.class.getName(), themed.getComponent().getClassName());
        assertEquals("George Town", themed.getStringExtra("place_name"));
        // A delta of 1e-9 compares the double closely enough to catch a lost or rounded
        // coordinate.
        assertEquals(5.4141, themed.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(day(10), themed.getStringExtra("fromDate"));
        assertEquals(day(12), themed.getStringExtra("toDate"));
    }

    @Test
    public void hotelDatesTappedOverThreeDaysCheckOutOnTheLastDayTapped() {
        Date_Selection screen = open(Date_Selection.class, staysNearMe());
        click(screen, R.id.checkin_layout);
        Dialog calendar = ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DATE, 10);
        to.add(Calendar.DATE, 12);
        // Two taps instead of selectRange test the tap path: the second tap, two days after the
        // first, must become the check-out, so date_to ends up as day(12) and not day(10).
        tap(calendar.findViewById(R.id.calendarView), from);
        tap(calendar.findViewById(R.id.calendarView), to);
        calendar.findViewById(R.id.doneBtn).performClick();
        assertEquals(day(10), context().getSharedPreferences("StayDate", 0).getString("date_from", null));
        assertEquals(day(12), context().getSharedPreferences("StayDate", 0).getString("date_to", null));
    }

    @Test
    public void hotelSearchWithoutAPlaceIsRefused() {
        Date_Selection screen = open(Date_Selection.class, staysNearMe());
        // With no place picked, Continue shows an alert carrying the missing-place string instead
        // of starting a screen.
        click(screen, R.id.btnContinue);
        assertEquals(screen.getString(R.string.error_missing_place_chosen), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void placesNearAPointAreGroupedByThemeAndShowMoreOpensThePartnerList() {
        // What Date_Selection sends for Home_C3's preset "Hotels in Penang" (its place details name none).
        Travel_Merchant_Activity_Theme themes = open(Travel_Merchant_Activity_Theme.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "")
                .putExtra("search_by", "location").putExtra("fromDate", day(1)).putExtra("toDate", day(2)));
        // Polls until the background fetch has filled the three themed sections for this point.
        assertTrue(waitFor(() -> themes.sections.size() == 3));
        // Section order isn't asserted, so the loop finds the Heritage Walk section by comparing
        // getWhatsappNumber; if no section matches, get throws IndexOutOfBoundsException.
        int heritage = 0;
        while (!themes.sections.get(heritage).getWhatsappNumber().equals("Heritage Walk")) {
            heritage++;
        }
        // The row's Show more button starts Travel_Merchant_Activity for that theme.
        row(themes.travelRecycler, heritage).findViewById(R.id.btnShowMore).performClick();

        Intent more = next(themes);
        assertEquals(Travel_Merchant_Activity.class.getName(), more.getComponent().getClassName());
        assertEquals("Heritage Walk", more.getStringExtra("theme_title"));
        Travel_Merchant_Activity partners = open(Travel_Merchant_Activity.class, more);
        // Three places of the theme, and the grid's odd cell filled with an advert.
        assertTrue(waitFor(() -> partners.listings.size() == 4 && !partners.listings.get(3).getDate().equals("Placeholder")));
        // The first of the three places, read through getPrice, is Armenian Street Crafts.
        assertEquals("Armenian Street Crafts", partners.listings.get(0).getPrice());
        // The header TextView repeats the theme passed in theme_title.
        assertEquals("Heritage Walk", ((android.widget.TextView) partners.findViewById(R.id.txtTheme_Stay)).getText().toString());
    }

    @Test
    public void otherStaysKeepAStayPickedFromTomorrowAndThePlainPlaceName() {
        // What Date_Selection stores and sends for George Town, tomorrow to the day after.
        context().getSharedPreferences("StayDate", 0).edit().putString("date_from", day(1)).putString("date_to", day(2)).commit();
        Travel_Merchant_Activity_Theme themes = open(Travel_Merchant_Activity_Theme.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "George Town")
                .putExtra("search_by", "location").putExtra("fromDate", day(1)).putExtra("toDate", day(2)));
        // The See travel button is waited for until it turns visible, then clicked.
        assertTrue(waitFor(() -> themes.seeTravelButton.getVisibility() == View.VISIBLE));
        click(themes, R.id.btnSeeTravel);

        // The stays intent carries the plain place name and the StayDate range primed above.
        Intent stays = next(themes);
        assertEquals(Travel_Listing_Activity.class.getName(), stays.getComponent().getClassName());
        assertEquals("George Town", stays.getStringExtra("place_name"));
        assertEquals(day(1), stays.getStringExtra("fromDate"));
        assertEquals(day(2), stays.getStringExtra("toDate"));
    }

    @Test
    public void listingSearchFindsStaysByKeywordAndAStayOpensItsHotelPage() {
        // What Home_C3.searchNearby sends for stays around a point.
        Travel_Listing_Activity listing = open(Travel_Listing_Activity.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "")
                .putExtra("search_by", "stay").putExtra("fromDate", day(1)).putExtra("toDate", day(2))
                .putExtra("filterby", "").putExtra("theme_title", ""));
        // The first search is by stay around the point with empty filters; its first result's name
        // is read through getPrice.
        assertTrue(waitFor(() -> listing.listings.size() > 0));
        assertEquals("Seaside Hotel Penang", listing.listings.get(0).getPrice());

        // The keywords field opens a dialog, and searching for ferringhi narrows the list.
        click(listing, R.id.txtKeywords);
        Dialog keywords = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) keywords.findViewById(R.id.autocomplete_keywords)).setText("ferringhi");
        keywords.findViewById(R.id.btnSearch).performClick();
        assertTrue(waitFor(() -> listing.listings.size() > 0 && listing.listings.get(0).getPrice().equals("Seaside Ferringhi Resort")));
        // settle lets any follow-up fetch finish, so the size check sees the final list, which
        // holds one stay.
        settle();
        assertEquals(1, listing.listings.size());

        // Clicking the stay's main layout opens Hotel_Details_Page with that listing's hotel id 2
        // and post id 106.
        row(listing.travelRecycler, 0).findViewById(R.id.main_layout).performClick();
        Intent hotel = next(listing);
        assertEquals(Hotel_Details_Page.class.getName(), hotel.getComponent().getClassName());
        assertEquals("2", hotel.getStringExtra("hotel_id"));
        assertEquals("106", hotel.getStringExtra("post_id"));
    }

    @Test
    public void detailsShowTheTabsAndScanningTheMerchantsQrGrabsTheOfferForPoints() throws Exception {
        // Signs in with the stored access key before the details screen loads the user's points
        // and offer.
        signInWithKey("aina@mail.example", "aina12345");
        // Grants camera permission, declares the camera feature and registers one camera, so the
        // screen's scanner can start under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The balance is read before the grab, so the deduction is checked as a difference
        // whatever the seeded points are.
        double points = points("aina@mail.example");
        // What a listing's item (TravelListingClickListener) sends for Chulia Laksa Stall.
        Travel_Details details = open(Travel_Details.class, new Intent().putExtra("POST_NAME", "chulia-laksa-stall")
                .putExtra("SEARCH_BY", "eat").putExtra("PID", "101").putExtra("PLACE_NAME", "").putExtra("MIN_PRICE", 0.0)
                .putExtra("CTITLE", "Chulia Laksa Stall").putExtra("JSON_RECEIVED", ""));
        // Waits until the details report an offer and show the same point balance the backend
        // holds.
        assertTrue(waitFor(() -> details.hasOffer && details.userPoints == points));
        assertEquals(4, details.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnDeals).getVisibility());

        // Deals opens a confirmation alert; its positive button leads on to scanning.
        click(details, R.id.btnDeals);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // onQRCodeRead is called directly with the redeem URL, as a scan of the merchant's code
        // would deliver it; submitting the dialog it opens grabs the offer.
        details.onQRCodeRead("https://api.example/hotel?form=AffiliateApps&action=redeemOffer&affiliate_offer_id=1&code=LAKSA-7731", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // The offer costs 20 points, so the stored balance must drop by exactly 20 from the value
        // read at the start.
        assertTrue(waitFor(() -> points("aina@mail.example") == points - 20));
        settle();
        assertEquals("You have grabbed Free iced lemon tea. 20 points have been deducted.",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void aSignedInUserReportsWrongDetailsFromTheOverview() throws Exception {
        signInWithKey("aina@mail.example", "aina12345");
        Travel_Details details = open(Travel_Details.class, new Intent().putExtra("POST_NAME", "chulia-laksa-stall")
                .putExtra("SEARCH_BY", "eat").putExtra("PID", "101").putExtra("PLACE_NAME", "").putExtra("MIN_PRICE", 0.0)
                .putExtra("CTITLE", "Chulia Laksa Stall").putExtra("JSON_RECEIVED", ""));
        // The report button is looked up until the overview has inflated it.
        assertTrue(waitFor(() -> details.findViewById(R.id.btnReport) != null));
        click(details, R.id.btnReport);
        Dialog report = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) report.findViewById(R.id.etReport)).setText("Moved to \"Lebuh Chulia\" & open 24h");
        report.findViewById(R.id.btnSubmit).performClick();
        // Polls until the backend holds a report for post 101.
        assertTrue(waitFor(() -> stored("reports", "post_id", "101") != null));
        // The overview takes the answer and marks the place reported before the next test starts.
        assertTrue(waitFor(() -> details.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof TravelOverviewFragment && "yes".equals(((TravelOverviewFragment) f).reportedFlag))));
        // report_description holds a JSON string, parsed again to read text under array; the exact
        // match shows the quotes and ampersand came back unchanged.
        JSONObject stored = new JSONObject(stored("reports", "post_id", "101").getString("report_description"));
        assertEquals("Moved to \"Lebuh Chulia\" & open 24h", stored.getJSONObject("array").getString("text"));
    }

    @Test
    public void aReviewWithRatingsTextAndAPhotoIsStoredAndShowsInTheListingsReviews() throws Exception {
        signInWithKey("aina@mail.example", "aina12345");
        // Reading external storage is granted so the screen can read the picked photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // What Travel_Details' "give rating" (TravelReviewListener) sends for an eat place.
        Travel_Write_Review review = open(Travel_Write_Review.class, new Intent()
                .putExtra("PID", "102").putExtra("SEARCH_INT", 1).putExtra("POST_TYPE", ""));
        // An eat place has two rating criteria, and reviewKey must be loaded before a submit can
        // go through.
        assertTrue(waitFor(() -> review.ratings.size() == 2 && review.reviewKey != null));

        // A real 8x8 PNG file is written so the screen has an actual image to read and upload.
        java.io.File photo = java.io.File.createTempFile("curry", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is handed over before the Pix activity is built, so that activity returns it as
        // the selection.
        com.fxn.pix.Pix.handImages(java.util.Collections.singletonList(photo.getPath()));
        click(review, R.id.btnAddPhoto);
        Intent picker = next(review);
        Activity pix = Robolectric.buildActivity(com.fxn.pix.Pix.class, picker).setup().get();
        shadowOf(review).receiveResult(picker, shadowOf(pix).getResultCode(), shadowOf(pix).getResultIntent());
        // The review screen turns the chosen image into a reviewImg[] form parameter; the prefix
        // shows the photo was taken in.
        assertTrue(waitFor(() -> review.reviewImage.startsWith("&reviewImg[]=")));

        // The ampersand checks that the title is encoded; the title also finds the stored review
        // later.
        review.titleEdit.setText("Curry & rice");
        review.reviewEdit.setText("Twelve curries, all good.");
        // Each of the two criteria gets four stars through its own bound row.
        for (int i = 0; i < 2; i++) {
            ((android.widget.RatingBar) row(review.ratingRecycler, i).findViewById(R.id.ratingBar1)).setRating(4);
        }
        click(review, R.id.btnSubmit);
        // A successful submit ends with the screen finishing, which the test waits for.
        assertTrue(waitFor(review::isFinishing));
        JSONObject stored = new JSONObject(Backend.find("reviews", "title", "Curry & rice"));
        assertEquals("102", stored.getString("foreign_id"));
        // Exactly one image URL shows that the single photo was stored once.
        assertEquals(1, stored.getJSONArray("image_url").length());

        Travel_Details details = open(Travel_Details.class, new Intent().putExtra("POST_NAME", "kapitan-kandar-house")
                .putExtra("SEARCH_BY", "eat").putExtra("PID", "102").putExtra("PLACE_NAME", "").putExtra("MIN_PRICE", 0.0)
                .putExtra("CTITLE", "Kapitan Kandar House").putExtra("JSON_RECEIVED", ""));
        // The listing's details then carry the new review's title in their review data.
        assertTrue(waitFor(() -> details.reviewDetails != null && details.reviewDetails.contains("Curry & rice")));
    }

    // A review the server refuses keeps the screen open with the server's reply
    @Test
    public void aReviewTheServerRefusesKeepsTheScreenOpen() throws Exception {
        signInWithKey("aina@mail.example", "aina12345");
        Travel_Write_Review review = open(Travel_Write_Review.class, new Intent()
                .putExtra("PID", "102").putExtra("SEARCH_INT", 1).putExtra("POST_TYPE", ""));
        assertTrue(waitFor(() -> review.ratings.size() == 2 && review.reviewKey != null));
        // A title of only spaces makes the server refuse the review; its message must appear in an
        // alert while the screen stays open.
        review.titleEdit.setText("   ");
        review.reviewEdit.setText("Twelve curries, all good.");
        for (int i = 0; i < 2; i++) {
            ((android.widget.RatingBar) row(review.ratingRecycler, i).findViewById(R.id.ratingBar1)).setRating(4);
        }
        click(review, R.id.btnSubmit);
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Please give a title")));
        assertFalse(review.isFinishing());
    }

    @Test
    public void affiliateSearchBadgesOffersAndAListFromAUrlOpensAnOffer() throws Exception {
        // A plain signIn is enough here because no access key is used.
        signIn("aina@mail.example", "aina12345");
        // The search extras of Travel_Listing_Activity (nothing in the app starts this screen).
        Travel_Listing_Affliate_Activity affiliate = open(Travel_Listing_Affliate_Activity.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "")
                .putExtra("search_by", "eat").putExtra("fromDate", day(1)).putExtra("toDate", day(2))
                .putExtra("filterby", "").putExtra("theme_title", ""));
        // Waits for a first result that carries an offer, so its Book now button is shown.
        assertTrue(waitFor(() -> affiliate.bookingList.size() > 0 && affiliate.bookingList.get(0).hasOffer()));
        assertEquals("Chulia Laksa Stall", ((android.widget.TextView) row(affiliate.travelList, 0).findViewById(R.id.txtName)).getText().toString());
        View first = row(affiliate.travelList, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnBookNow).getVisibility());
        // Book now starts Travel_Details for place 101 with OPEN_GRAB set to true.
        first.findViewById(R.id.btnBookNow).performClick();
        Intent grab = next(affiliate);
        assertEquals(Travel_Details.class.getName(), grab.getComponent().getClassName());
        assertEquals("101", grab.getStringExtra("PID"));
        assertTrue(grab.getBooleanExtra("OPEN_GRAB", false));

        // This screen is given a whole listing URL in url_received instead of search extras.
        Travel_Listing_Merchant_Activity fromUrl = open(Travel_Listing_Merchant_Activity.class, new Intent().putExtra("url_received",
                "https://listings.example/business/listing/on/jyoho?info=listing&onlydata=1&page=1&lat=5.4164&lng=100.3327&minrad=0&maxrad=20&view=affiliate&platform=c3"));
        // At least two places come back, with the laksa stall first.
        assertTrue(waitFor(() -> fromUrl.hotels.size() >= 2));
        assertEquals("Chulia Laksa Stall", fromUrl.hotels.get(0).getPrice());
    }

    @Test
    public void anAdvertsNearbyListShowsEachPlaceOnceWhenOpenedAgain() {
        Travel_Merchant_Activity partners = open(Travel_Merchant_Activity.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "")
                .putExtra("search_by", "location").putExtra("fromDate", day(1)).putExtra("toDate", day(2))
                .putExtra("filterby", "info=listing&onlydata=1&page=1&lat=5.4164&lng=100.3327&minrad=0&maxrad=50&theme=Heritage%20Walk")
                .putExtra("theme_title", "Heritage Walk"));
        // What the grid's "Beach escapes" advert tile (TravelItemClickListener) runs, tapped twice.
        String beach = "https://listings.example/business/listing/on/partner?info=listing&onlydata=1&lat=5.4727&lng=100.2460&minrad=0&maxrad=20&theme=Beach%20Escapes";
        // The same advert fetch runs twice, to check that reopening doesn't append to the earlier
        // results: the dialog's list must still hold two places.
        for (int i = 0; i < 2; i++) {
            // NearbyFetchTask is an inner class, so it is created through the partners instance.
            android.os.AsyncTask<String, String, String> nearby = partners.new NearbyFetchTask(beach, "Beach escapes").execute();
            // Each run is awaited before the next, so the two fetches never overlap.
            assertTrue(waitFor(() -> nearby.getStatus() == android.os.AsyncTask.Status.FINISHED));
        }
        assertEquals(2, ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.travel_rv)).getAdapter().getItemCount());
    }

    @Test
    public void thePhotosTabOpensTheOwnersAlbumAndTheReviewersPhotosFullScreen() {
        Travel_Details details = open(Travel_Details.class, new Intent().putExtra("POST_NAME", "chulia-laksa-stall")
                .putExtra("SEARCH_BY", "eat").putExtra("PID", "101").putExtra("PLACE_NAME", "").putExtra("MIN_PRICE", 0.0)
                .putExtra("CTITLE", "Chulia Laksa Stall").putExtra("JSON_RECEIVED", ""));
        // Tab index 2 shows the photos; both lists are filled by a fetch, so the wait polls until
        // each adapter holds one item.
        details.tabLayout.getTabAt(2).select();
        assertTrue(waitFor(() -> {
            RecyclerView owner = details.findViewById(R.id.rv_owner), user = details.findViewById(R.id.rv_user);
            return owner != null && owner.getAdapter() != null && owner.getAdapter().getItemCount() == 1
                    && user.getAdapter() != null && user.getAdapter().getItemCount() == 1;
        }));

        // A tap on the owner's row opens the owner album slider, whose pager must show two photos.
        row(details.findViewById(R.id.rv_owner), 0).performClick();
        Intent album = next(details);
        assertEquals(SliderImage_Travel_Owner.class.getName(), album.getComponent().getClassName());
        SliderImage_Travel_Owner owner = open(SliderImage_Travel_Owner.class, album);
        assertEquals(2, owner.viewPager.getAdapter().getCount());

        // In a reviewer's row, the image view takes the tap rather than the row itself.
        row(details.findViewById(R.id.rv_user), 0).findViewById(R.id.image_review).performClick();
        Intent photos = next(details);
        assertEquals(SliderImage_Travel_User.class.getName(), photos.getComponent().getClassName());
        SliderImage_Travel_User user = open(SliderImage_Travel_User.class, photos);
        assertEquals(1, user.viewPager.getAdapter().getCount());
    }

    /**
     * Returns the reviews fragment only once its view exists, and null otherwise, so callers can
     * poll it without touching a fragment that has not been inflated.
     */
    private static TravelReviewFragment2 reviewsTab(Travel_Details details) {
        for (androidx.fragment.app.Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TravelReviewFragment2 && fragment.getView() != null) {
                return (TravelReviewFragment2) fragment;
            }
        }
        return null;
    }

    @Test
    public void aReplyWithAnAmpersandIsStoredWholeAndTheLatestFirstOrderStays() throws Exception {
        signInWithKey("aina@mail.example", "aina12345");
        Travel_Details details = open(Travel_Details.class, new Intent().putExtra("POST_NAME", "chulia-laksa-stall")
                .putExtra("SEARCH_BY", "eat").putExtra("PID", "101").putExtra("PLACE_NAME", "").putExtra("MIN_PRICE", 0.0)
                .putExtra("CTITLE", "Chulia Laksa Stall").putExtra("JSON_RECEIVED", ""));
        // Tab index 1 holds the reviews; the wait also requires both reviews to be loaded.
        details.tabLayout.getTabAt(1).select();
        assertTrue(waitFor(() -> reviewsTab(details) != null && reviewsTab(details).reviewList.size() == 2));
        TravelReviewFragment2 reviews = reviewsTab(details);
        // Latest-first ordering puts Long queue on top.
        reviews.latestLayout.performClick();
        assertTrue(waitFor(() -> reviews.reviewList.get(0).getTitle().equals("Long queue")));
        settle();

        // The top row is the review stored with id 2, whose replies are checked below.
        row(reviews.reviewRecycler, 0).findViewById(R.id.reply_layout).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((android.widget.TextView) reply.findViewById(R.id.etReply)).setText("Thanks & see you there");
        // The reply's ampersand checks that the form value is encoded, so the stored description
        // is not cut at it.
        reply.findViewById(R.id.btnSubmit).performClick();
        // The wait needs the stored reply, the refreshed list still holding two reviews, and the
        // reply counters of both reviews summing to 2.
        assertTrue(waitFor(() -> stored("reviews", "id", "2").optJSONArray("replies").length() == 1
                && reviews.reviewList.size() == 2 && reviews.reviewList.get(0).getReplyCounter() + reviews.reviewList.get(1).getReplyCounter() == 2));
        settle();
        // The description must match in full, ampersand included.
        assertEquals("Thanks & see you there", stored("reviews", "id", "2").getJSONArray("replies").getJSONObject(0).getString("description"));
        // The refresh after the reply keeps the order the user chose.
        assertEquals("Long queue", reviews.reviewList.get(0).getTitle());
    }

    // A booking the server refuses, here for an expired session, shows the server's message instead of an empty booking
    @Test
    public void aBookingTheServerRefusesShowsItsMessage() {
        // The booking is opened with no session, and the server answers with an expired-session
        // message.
        Dashboard_Booking_Details booking = open(Dashboard_Booking_Details.class, new Intent()
                .putExtra("booking_id", "1").putExtra("hotel_id", "1").putExtra("company_id", "22"));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Your session has expired. Please log in again."
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // The title must not contain null, which would mean fields were filled from a missing
        // booking.
        assertFalse(((android.widget.TextView) booking.findViewById(R.id.txtBooking_title)).getText().toString().contains("null"));
    }

    // The stays' pages change the list the screen shows only back on the main thread, not while they are fetched
    @Test
    public void listingPagesChangeTheShownListOnlyOnTheMainThread() {
        // Each AsyncTask's background part is queued instead of run, so the test decides when each
        // page's fetch happens.
        java.util.List<Runnable> fetches = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Travel_Listing_Activity listing = open(Travel_Listing_Activity.class, new Intent()
                .putExtra("latitude", 5.4164).putExtra("longitude", 100.3327).putExtra("place_name", "")
                .putExtra("search_by", "stay").putExtra("fromDate", day(1)).putExtra("toDate", day(2))
                .putExtra("filterby", "").putExtra("theme_title", ""));
        // Running only the background part must leave the shown list empty; settle then delivers
        // the result on the main looper and adds the one stay.
        fetches.remove(0).run(); // the first page's background part
        assertEquals(0, listing.listings.size());
        settle();
        assertEquals(1, listing.listings.size());
        fetches.remove(0).run(); // the follow-up page the first one starts, with a wider band
        // Again nothing changes until the main thread gets the result, which adds the second stay.
        assertEquals(1, listing.listings.size());
        settle();
        assertEquals("Seaside Ferringhi Resort", listing.listings.get(1).getPrice());
    }
}
