/*
 * Drives the shop screens end to end under Robolectric. Each test signs an account in with the
 * helpers it inherits from AppTest, reaches the store choice through Home_C3's menu and its
 * options dialog, then taps rows and buttons. It then checks the intents started, the screens'
 * public lists and fields, and the records Backend holds. Rows are made by binding a view holder
 * straight from a list's adapter, so taps work on rows the layout has not drawn. Most later tests
 * call shop() only to set up the signed-in store session, then open the screen under test with
 * hand-built intents.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import backend.Backend;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop's catalogue, product pages, vendors and wishlist, from Home_C3's "Albeto Mall" menu option. */
public class ShopTest extends AppTest {

    /**
     * Creates a holder of the position's view type and binds it through the adapter, whether or
     * not the list has laid out. The holder is not attached to the list, so each call gives a new
     * one, and clicks reach whatever listeners the adapter set while binding.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    /**
     * Takes the next intent from the given screen and fails unless it targets the expected
     * activity class. Only then does it start that activity from the intent, so a wrong navigation
     * fails here rather than later.
     */
    private static <T extends Activity> T opened(Class<T> screen, Activity from) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Signs in, starts the app and picks Home_C3's "Food & Shop" menu, its "Albeto Mall" option: the store choice. */
    private static EC_CountrySelection storeChoice() throws Exception {
        // signIn returns the session agent, which RegistrationSyncTask is given below so the app's
        // own sign-in flow runs with that session.
        String agent = signIn("aina@mail.example", "aina12345");
        // The splash is started from the launcher intent and the intent it hands on is taken and
        // dropped; only its effects on the app's start matter here.
        next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName())));
        LoginPage login = open(LoginPage.class, new Intent());
        // The task runs against the login page opened just before, and Home_C3 is then opened from
        // the intent that page starts.
        new RegistrationSyncTask(agent, login, false).execute();
        Home_C3 home = open(Home_C3.class, next(login));
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Menu rows load asynchronously; position 1 is bound next, so at least two rows must exist
        // first.
        assertTrue(waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() >= 2));
        row(menu, 1).itemView.performClick();
        // The options dialog's content view holds the options list as its first child; row 2 of it
        // is the mall option that leads to the store choice.
        RecyclerView options = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        row(options, 2).itemView.performClick();
        EC_CountrySelection choice = opened(EC_CountrySelection.class, home);
        // Two stores must be listed; later tests rely on row 0 being the store chosen by default
        // and row 1 the store whose currency is SGD (job 1).
        assertTrue(waitFor(() -> choice.countries.size() == 2));
        return choice;
    }

    /** The Malaysian store (chosen at first), continued to the shop home. */
    private static EC_Home shop() throws Exception {
        EC_CountrySelection choice = storeChoice();
        // No store row is tapped, so the store selected by default is the one continued with.
        click(choice, R.id.btnRegister);
        return opened(EC_Home.class, choice);
    }

    /** aina's session in the Malaysian store. */
    private static JSONObject session() {
        try {
            // The session record holds the cart and wishlist arrays that later tests read after
            // each tap.
            return new JSONObject(find("shop_sessions", "owner", "u:1"));
        } catch (JSONException e) {
            // Turning the checked JSONException into an AssertionError lets session() be called
            // inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    private static String find(String collection, String key, String value) {
        try {
            // Backend.find throws a checked exception; wrapping it in an AssertionError lets find
            // be used inside waitFor lambdas and fails the test on any lookup error.
            return Backend.find(collection, key, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first fragment that is an instance of type, in the order the fragment manager
     * lists them, and fails the test if there is none. Callers must therefore wait for the tabs to
     * attach their fragments first, as job 6 does.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    // Job 1
    @Test
    public void pickingAStoreStoresItAndLogsTheUserInToIt() throws Exception {
        EC_CountrySelection choice = storeChoice();
        RecyclerView stores = choice.findViewById(R.id.rv_country);
        // Selecting a store takes a tap on the inner item_layout, not on the row's itemView; row 1
        // is the second store.
        row(stores, 1).itemView.findViewById(R.id.item_layout).performClick();
        click(choice, R.id.btnRegister);
        Intent home = next(choice);
        assertEquals(EC_Home.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("open_app", false));
        SharedPreferences store = context().getSharedPreferences("CountrySelection", 0);
        assertEquals("https://shop-backend.example", store.getString("cs_cart_url", ""));
        assertEquals("SGD", store.getString("currency", ""));
        // Only the length of the store key is checked, 32 characters.
        assertEquals(32, store.getString("skey", "").length());
        assertEquals("en", store.getString("language_code", ""));
        // The customer record for store 2 must link back to user 1, showing the app signed the
        // user in to the store that was chosen.
        assertTrue(find("shop_customers", "cs_cart_id", "2").contains("\"user_id\":\"1\""));
    }

    // Job 2
    @Test
    public void shopHomeSearchesAndOpensCategoriesAndVendors() throws Exception {
        EC_Home home = shop();
        // Two categories and five products must both have loaded before any row is bound.
        assertTrue(waitFor(() -> home.categories.size() == 2 && home.products.size() == 5));
        ((EditText) home.findViewById(R.id.etSearchBar)).setText("batik");
        click(home, R.id.btnSearchKeyword);
        Intent search = next(home);
        assertEquals(EC_Product_BySearch.class.getName(), search.getComponent().getClassName());
        assertEquals("batik", search.getStringExtra("keyword_search"));
        assertEquals("search", search.getStringExtra("mode"));
        // The second category row; its intent must carry that category's id and name.
        row(home.categoryList, 1).itemView.performClick();
        Intent category = next(home);
        assertEquals("2", category.getStringExtra("category_id"));
        assertEquals("Home & Living", category.getStringExtra("category_name"));
        click(home, R.id.btnVendors);
        assertEquals(EC_VendorList.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.btnNotification);
        // The notification button shows a dialog instead of starting a screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // Job 3
    @Test
    public void categoryTreeOpensAListThatSortsFiltersAndNarrowsToASubcategory() throws Exception {
        EC_Home home = shop();
        click(home, R.id.btnCategories);
        EC_Category_Main tree = opened(EC_Category_Main.class, home);
        RecyclerView main = tree.findViewById(R.id.main_rv);
        assertTrue(waitFor(() -> main.getAdapter() != null && main.getAdapter().getItemCount() == 2));
        // The first tap selects the first main category and fills sub_rv with its two
        // subcategories. A holder bound after that tap is then clicked to open the category's
        // product list.
        row(main, 0).itemView.performClick();
        RecyclerView.ViewHolder fashion = row(main, 0);
        assertEquals(2, ((RecyclerView) tree.findViewById(R.id.sub_rv)).getAdapter().getItemCount());
        fashion.itemView.performClick();
        EC_Product_List list = opened(EC_Product_List.class, tree);
        assertTrue(waitFor(() -> list.products.size() == 3));

        click(list, R.id.txtSort);
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_theme);
        // Sort row 3 reorders the three products so the scarf comes first; the size staying 3
        // shows only the order changed.
        row(sorts, 3).itemView.performClick();
        assertTrue(waitFor(() -> list.products.size() == 3 && list.products.get(0).getBrand().equals("Batik Silk Scarf")));

        click(list, R.id.btn_filter);
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The filter dialog nests lists: group row 2 holds its own rv_item list of values, and
        // picking value 1 there cuts the list from three products to two.
        RecyclerView materials = row(groups, 2).itemView.findViewById(R.id.rv_item);
        row(materials, 1).itemView.findViewById(R.id.item_layout).performClick();
        assertTrue(waitFor(() -> list.products.size() == 2));

        click(list, R.id.txtCategory);
        // Subcategories load only after txtCategory is tapped; picking the second one narrows the
        // list to a single product.
        assertTrue(waitFor(() -> list.subcategories.size() == 2));
        RecyclerView subcategories = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        row(subcategories, 1).itemView.performClick();
        assertTrue(waitFor(() -> list.products.size() == 1 && list.products.get(0).getBrand().equals("Songket Tote Bag")));
    }

    // Job 4
    @Test
    public void keywordSearchOpensAResultAndRecentProductsShowInGridOrList() throws Exception {
        shop();
        // Opened directly with the same mode and keyword extras that EC_Home puts on its search
        // intent (job 2).
        EC_Product_BySearch search = open(EC_Product_BySearch.class, new Intent().putExtra("mode", "search").putExtra("keyword_search", "batik"));
        assertTrue(waitFor(() -> search.products.size() == 2));
        ((EditText) search.findViewById(R.id.etSearchBar)).setText("rattan");
        click(search, R.id.btnSearchKeyword);
        // A new keyword typed into the page's own bar replaces the two results with the single
        // match, product id 3.
        assertTrue(waitFor(() -> search.products.size() == 1 && search.products.get(0).getProductId().equals("3")));
        // The heart on a result row writes to the session's wishlist; the wait reads the backend
        // record rather than the screen.
        row(search.findViewById(R.id.rv_item), 0).itemView.findViewById(R.id.img_wishlist).performClick();
        assertTrue(waitFor(() -> session().optJSONArray("wishlist").toString().contains("\"product_id\":\"3\"")));
        row(search.findViewById(R.id.rv_item), 0).itemView.performClick();
        EC_Product_Details page = opened(EC_Product_Details.class, search);
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Rattan Pendant Lamp")));

        // The product page just opened for id 3 puts that product first among the recent products.
        EC_Product_ByTypeV2 recent = open(EC_Product_ByTypeV2.class, new Intent().putExtra("mode", "recent_products"));
        assertTrue(waitFor(() -> recent.products.size() == 2 && recent.products.get(0).getProductId().equals("3")));
        // The grid layout is the default; imgViewList swaps in a non-grid layout manager and keeps
        // both items.
        assertTrue(recent.itemList.getLayoutManager() instanceof GridLayoutManager);
        click(recent, R.id.imgViewList);
        assertFalse((recent.itemList.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(2, recent.itemList.getAdapter().getItemCount());
    }

    // Job 5
    @Test
    public void productPageAddsWithItsOptionUnheartsAsksTheSellerOpensTheVendorAndShares() throws Exception {
        EC_Home home = shop();
        assertTrue(waitFor(() -> home.products.size() == 5));
        // The position of product id 1 is found by scanning rather than assumed. The loop has no
        // bound, so it relies on that product being among the five loaded.
        int shirt = 0;
        while (!home.products.get(shirt).getProductId().equals("1")) {
            shirt++;
        }
        row(home.productList, shirt).itemView.performClick();
        EC_Product_Details page = opened(EC_Product_Details.class, home);
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Batik Shirt") && page.productImages.size() == 2));

        // Confirming with no option picked leaves the cart dialog open and shows the
        // mandatory-option toast, read through the page's localeResources so the text matches the
        // app's language.
        click(page, R.id.btnAddToCart);
        Dialog cart = ShadowDialog.getLatestDialog();
        cart.findViewById(R.id.btnConfirm).performClick();
        assertEquals(page.localeResources.getString(R.string.mandatory_rule_option), ShadowToast.getTextOfLatestToast());
        // The first option group holds its own list of values; choosing row 2 puts option 1 with
        // value 3 on the cart line, as the next check shows.
        RecyclerView sizes = row(cart.findViewById(R.id.rv_options), 0).itemView.findViewById(R.id.rv_list);
        row(sizes, 2).itemView.findViewById(R.id.item_layout).performClick();
        cart.findViewById(R.id.btnConfirm).performClick();
        assertTrue(waitFor(() -> session().optJSONArray("cart").toString().contains("\"options\":{\"1\":\"3\"}")));

        // Product 1 is in the wishlist before this tap, which removes it.
        click(page, R.id.img_wishlist);
        assertTrue(waitFor(() -> !session().optJSONArray("wishlist").toString().contains("\"product_id\":\"1\"")));

        click(page, R.id.btnAskBottom);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etQuestion)).setText("Do you ship to Penang?");
        ask.findViewById(R.id.btnConfirm).performClick();
        // The question is found among the vendor messages by its exact text.
        assertTrue(waitFor(() -> find("shop_vc_messages", "message", "Do you ship to Penang?") != null));

        click(page, R.id.txtCompany_name);
        Intent vendor = next(page);
        assertEquals(EC_VendorDetails.class.getName(), vendor.getComponent().getClassName());
        assertEquals("1", vendor.getStringExtra("vendor_id"));
        click(page, R.id.img_share);
        // The share chooser wraps the share intent in EXTRA_INTENT; its text is the product URL
        // built from product id 1.
        Intent share = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://shop-api.example/index.php?dispatch=products.view&product_id=1", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Job 6
    @Test
    public void vendorListOpensAVendorWithProductsCategoriesAndInfoTabs() throws Exception {
        EC_Home home = shop();
        click(home, R.id.btnVendors);
        EC_VendorList vendors = opened(EC_VendorList.class, home);
        assertTrue(waitFor(() -> vendors.vendors.size() == 2));
        row(vendors.findViewById(R.id.rv_item), 0).itemView.findViewById(R.id.item_layout).performClick();
        EC_VendorDetails page = opened(EC_VendorDetails.class, vendors);
        // The vendor page's tabs attach their fragments asynchronously, so at least two must exist
        // before fragment() looks them up.
        assertTrue(waitFor(() -> page.getSupportFragmentManager().getFragments().size() >= 2));
        VendorProductFragment products = fragment(page, VendorProductFragment.class);
        assertTrue(waitFor(() -> products.products.size() == 3));
        CategoryFragment categories = fragment(page, CategoryFragment.class);
        assertTrue(waitFor(() -> categories.categories.size() == 1));

        // Main row 0 is only bound, not tapped; the first subcategory row is then clicked and
        // opens a product list scoped to both the category and the vendor.
        row(categories.mainRecycler, 0);
        row(categories.subRecycler, 0).itemView.performClick();
        Intent batik = next(page);
        assertEquals("3", batik.getStringExtra("category_id"));
        assertEquals("1", batik.getStringExtra("vendor_id"));
        EC_ProductList_Vendor list = open(EC_ProductList_Vendor.class, batik);
        assertTrue(waitFor(() -> list.pageItems.size() == 2));

        // The third tab holds the vendor info; settle lets the pager create its fragment before
        // the lookup.
        page.viewPager.setCurrentItem(2);
        settle();
        VendorInfoFragment info = fragment(page, VendorInfoFragment.class);
        assertEquals("Batik Studio", ((TextView) info.getView().findViewById(R.id.txtCompanyName)).getText().toString());
    }

    // Job 7
    @Test
    public void wishlistShowsRemovesOneThenAll() throws Exception {
        EC_Home home = shop();
        click(home, R.id.btnWishlist);
        EC_Wishlist wishlist = opened(EC_Wishlist.class, home);
        assertTrue(waitFor(() -> wishlist.wishlistProducts.size() == 2));
        // Un-hearting the first row must update both the backend wishlist and the screen's list.
        // Both are checked in one wait because either can lag the other.
        row(wishlist.itemsList, 0).itemView.findViewById(R.id.img_wishlist).performClick();
        assertTrue(waitFor(() -> session().optJSONArray("wishlist").length() == 1 && wishlist.wishlistProducts.size() == 1));
        click(wishlist, R.id.btnRemoveAll);
        assertTrue(waitFor(() -> session().optJSONArray("wishlist").length() == 0 && wishlist.wishlistProducts.isEmpty()));
        // Once no items are left, the empty-state layout must show.
        assertEquals(View.VISIBLE, wishlist.noItemLayout.getVisibility());
    }

    // Job 8
    @Test
    public void accountHubShowsTheProfileAndOpensItsShortcutsAndSettings() throws Exception {
        shop();
        // the drawer's mall orders entry: EC_Home with the redirect the store choice hands on
        EC_Home home = open(EC_Home.class, new Intent().putExtra("open_app", true).putExtra("redirect_specific_page", "Dashboard_Mall"));
        // EC_Home moves straight on to EC_Dashboard because of the redirect extra, without any
        // tap.
        EC_Dashboard hub = opened(EC_Dashboard.class, home);
        assertTrue(waitFor(() -> hub.userName.getText().toString().equals("Aina Rahman")));
        click(hub, R.id.btnOrderDelivery);
        Intent orders = next(hub);
        assertEquals(EC_OrderHistory.class.getName(), orders.getComponent().getClassName());
        // The -1 default makes the check fail when the open_page extra is missing.
        assertEquals(1, orders.getIntExtra("open_page", -1));
        click(hub, R.id.btnMyRecent);
        assertEquals("recent_products", next(hub).getStringExtra("mode"));
        click(hub, R.id.btnMyAccountSetting);
        EC_Account_Setting settings = opened(EC_Account_Setting.class, hub);
        click(settings, R.id.btnMyAddress);
        assertEquals(EC_ShippingProfile.class.getName(), next(settings).getComponent().getClassName());
        click(settings, R.id.btnMyLanguage);
        // The language and country entries are told apart only by the from_page value checked on
        // each.
        assertEquals("setting_cscart", next(settings).getStringExtra("from_page"));
        click(settings, R.id.btnMyCountry);
        assertEquals("setting", next(settings).getStringExtra("from_page"));
    }

    // An error the code checks: an out-of-stock product is not added to the cart
    @Test
    public void outOfStockProductCannotBeAdded() throws Exception {
        shop();
        // Product 4 is out of stock; the page is opened directly by id.
        EC_Product_Details page = open(EC_Product_Details.class, new Intent().putExtra("product_id", "4").putExtra("open_cart", false));
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Ceramic Kopi Cup Set")));
        click(page, R.id.btnAddToCart);
        assertEquals(page.localeResources.getString(R.string.no_stock), ShadowToast.getTextOfLatestToast());
        // The cart keeps its two lines, so the refused add wrote nothing to the session.
        assertEquals(2, session().optJSONArray("cart").length());
    }

    // A similar product opened on the same page shows its own wishlist, free-shipping and promo state
    @Test
    public void similarProductShowsItsOwnWishlistShippingAndPromo() throws Exception {
        shop();
        EC_Product_Details page = open(EC_Product_Details.class, new Intent().putExtra("product_id", "1").putExtra("open_cart", false));
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Batik Shirt")));
        // Un-hearting product 1 first sets up a state that must not carry over to the next product
        // shown on the same page.
        click(page, R.id.img_wishlist);
        assertTrue(waitFor(() -> !session().optJSONArray("wishlist").toString().contains("\"product_id\":\"1\"")));
        // Tapping the first similar product replaces the page's content in place; the scarf shows
        // the free-shipping badge.
        row(page.similarProductRecycler, 0).itemView.performClick();
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Batik Silk Scarf")));
        assertEquals(View.VISIBLE, page.freeShippingImage.getVisibility());
        // The scarf's first similar product leads back to product 1. That page must hide the badge
        // the scarf showed and show its own promo text.
        row(page.similarProductRecycler, 0).itemView.performClick();
        assertTrue(waitFor(() -> page.titleText.getText().toString().equals("Batik Shirt")));
        assertFalse(page.freeShippingImage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.promoText.getVisibility());
        // Re-hearting must add product 1 back while product 5, already in the wishlist, stays.
        // This shows the heart acted on the product now shown.
        click(page, R.id.img_wishlist);
        assertTrue(waitFor(() -> session().optJSONArray("wishlist").toString().contains("\"product_id\":\"1\"")));
        assertTrue(session().optJSONArray("wishlist").toString().contains("\"product_id\":\"5\""));
    }

    // Confirming a vendor list's date filter with no day selected keeps the calendar open
    @Test
    public void vendorDateFilterWithNoDayKeepsTheCalendarOpen() throws Exception {
        shop();
        EC_ProductList_Vendor list = open(EC_ProductList_Vendor.class, new Intent().putExtra("category_id", "3").putExtra("vendor_id", "1"));
        assertTrue(waitFor(() -> list.pageItems.size() == 2));
        // Plain TextViews stand in for the from and to fields; list.new FilterMainItem() creates
        // the inner class bound to this list.
        TextView from = new TextView(list), to = new TextView(list);
        list.showDatePicker(list.new FilterMainItem(), from, to, null, null, true);
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((MaterialCalendarView) calendar.findViewById(R.id.calendarView)).clearSelection();
        calendar.findViewById(R.id.doneBtn).performClick();
        assertTrue(calendar.isShowing());
        assertEquals("", from.getText().toString());
    }

    // A vendor's next page of products is added to the page already shown
    @Test
    public void vendorProductsNextPageAddsToTheFirst() throws Exception {
        shop();
        EC_VendorDetails page = open(EC_VendorDetails.class, new Intent().putExtra("vendor_id", "1"));
        VendorProductFragment products = fragment(page, VendorProductFragment.class);
        assertTrue(waitFor(() -> products.products.size() == 3));
        // With itemsPerPage shrunk to 2, the reload gives a first page of two of the three
        // products, after which page reads 2.
        products.itemsPerPage = 2;
        products.loadProducts();
        assertTrue(waitFor(() -> products.page == 2 && products.products.size() == 2));
        products.new ProductLoadTask().execute(); // as the scroll to the list's end starts it
        // Running ProductLoadTask once appends the remaining product, so the list grows to 3
        // instead of being replaced by a one-item page.
        assertTrue(waitFor(() -> products.products.size() == 3));
    }

    // The search results' list view lays its rows out as list rows
    @Test
    public void searchResultsSwitchToListRows() throws Exception {
        shop();
        EC_Product_BySearch search = open(EC_Product_BySearch.class, new Intent().putExtra("mode", "search").putExtra("keyword_search", "batik"));
        assertTrue(waitFor(() -> search.products.size() == 2));
        click(search, R.id.imgViewList);
        // The expected width is 38% of the stored screen width, truncated by the int cast. With
        // the fallback of 700, (int) (700 × 0.38) = 266.
        int width = context().getSharedPreferences("ScreenResolution", 0).getInt("Width", 700);
        assertEquals((int) (width * 0.38), row(search.itemList, 0).itemView.findViewById(R.id.img_item).getLayoutParams().width);
    }

    // A category reload that fails with an HTTP error keeps the categories the list shows
    @Test
    public void failedCategoryReloadKeepsTheListShown() throws Exception {
        shop();
        EC_Category_Main tree = open(EC_Category_Main.class, new Intent());
        RecyclerView main = tree.findViewById(R.id.main_rv);
        assertTrue(waitFor(() -> main.getAdapter() != null && main.getAdapter().getItemCount() == 2));
        // The stored shop URL is pointed at another path so the next category request fails.
        // commit writes at once, so the reload reads the new value.
        context().getSharedPreferences("CountrySelection", 0).edit().putString("cs_cart_url", "https://shop-backend.example/closed").commit();
        // The latest dialog is remembered so that a new one, the failure's alert, can be told
        // apart from it.
        Dialog before = ShadowDialog.getLatestDialog();
        tree.reloadCategories(); // as the next resume starts it
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before));
        // After the failure the adapter still lists both categories, with the second one's name
        // unchanged.
        assertEquals(2, main.getAdapter().getItemCount());
        assertEquals("Home & Living", ((TextView) row(main, 1).itemView.findViewById(R.id.txtItem)).getText().toString());
    }

    // Home_C3's shop option after the session ended elsewhere: the store's sign-in is refused, so the error shows and the shop does not open
    @Test
    public void aRefusedStoreSignInShowsTheErrorInsteadOfOpeningTheShop() throws Exception {
        String agent = signIn("aina@mail.example", "aina12345");
        // Company and language are stored ahead of time, as a store choice would leave them, so
        // Home_C3 can go to the shop directly.
        context().getSharedPreferences("CountrySelection", 0).edit().putString("company_id", "1")
                .putString("language_code", "en").putString("language_name", "English").commit();
        Home_C3 home = open(Home_C3.class, next(open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()))));
        // Logging the agent out on the server leaves the app holding a session that the store's
        // sign-in refuses.
        Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=logout", "&agent=" + agent);
        home.openCsCart("", "");
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Your session has expired. Please log in again."
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        // Nothing was started from home, so the shop did not open.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    // A category load that fails after the screen was left shows no alert on the finished screen
    @Test
    public void aCategoryLoadFailingAfterTheScreenWasLeftShowsNoAlert() throws Exception {
        shop();
        context().getSharedPreferences("CountrySelection", 0).edit().putString("cs_cart_url", "https://shop-backend.example/closed").commit();
        // Built and resumed by hand so the activity can be finished while its category load is
        // still pending.
        EC_Category_Main tree = Robolectric.buildActivity(EC_Category_Main.class, new Intent(context(), EC_Category_Main.class)).create().start().resume().get();
        Dialog before = ShadowDialog.getLatestDialog();
        tree.finish(); // as its back button's CLEAR_TOP to EC_Home closes it
        settle();
        // The latest dialog is still the one seen before the load failed, so no alert was shown on
        // the finished screen.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
