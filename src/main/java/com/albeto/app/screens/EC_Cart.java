/*
 * Shows the shopping cart. It downloads the cart as JSON from the store's CartsExtend endpoint,
 * turns it into seller groups of CartProduct rows, and shows them in nested RecyclerViews with a
 * total, up to three applied promotions and a grid of recently viewed products. onResume drives
 * each reload through refreshCart, which starts LoadCartTask. That task and the clear, update and
 * apply-coupon tasks all pass their JSON reply to parseCartResponse, which rebuilds the shared
 * companies and promotions lists and the totals. When the screen was opened with a voucher id,
 * parseCartResponse chains FetchVoucherTask and then ApplyCouponTask, and the voucherApplied flag
 * stops that chain from repeating. showEditDialog edits a line's quantity and options in place on
 * the same product objects, and validateAndUpdateItem posts the result through UpdateItemTask.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class EC_Cart extends AppCompatActivity {
    ArrayList<KeyValue>                   products = new ArrayList();
    /**
     * Store settings filled by loadPreferences from the CountrySelection preferences; each falls
     * back to the literal text "null" when its key is missing, and csCartUrl, skey and
     * languageCode are joined into every cart and product request URL built below.
     */
    String                                companyId, userName, countryIsoCode, csCartUrl, countryFlagUrl, currency, skey, languageCode, languageName, languageFlag, language;
    /**
     * localizedContext and resources are rebuilt for the language stored under LanguageChoices,
     * and user-visible strings on this screen are read through resources rather than getResources,
     * so text follows the in-app language choice.
     */
    Context context, localizedContext;
    Resources resources;
    /**
     * True when every seller group is marked selected; updateSelectAllState recomputes it, and
     * selectAllCompanies reads this field, not its own argument, to pick the header tick icon.
     */
    boolean allSelected = false;
    /**
     * Recreated by refreshCart on each reload over the same companies list, so parseCartResponse
     * can fill companies and then just notify this adapter.
     */
    CompanyAdapter companyAdapter;
    /**
     * Price formatting state read by formatPrice. refreshCart resets currencySymbol to the stored
     * currency, and parseCartResponse replaces it from currency_info in the cart reply;
     * symbolAfter true places the symbol in front of the number.
     */
    String currencySymbol = "";
    boolean symbolAfter = true;
    boolean useThousandsSeparator=false;
    int decimals=2;
    /**
     * Totals copied from the reply's cart object by parseCartResponse; originalSubtotal is only
     * overwritten when the reply carries it, so otherwise an earlier value stays.
     */
    double originalSubtotal = 0.00, displaySubtotal = 0.00, total = 0.00, subtotalDiscount = 0.00, discount = 0.00, displayShippingCost = 0.00;
    LinearLayout                          backLayout, noItemLayout, selectAllLayout, otherProductLayout, couponApplyLayout;
    ImageView                             backImage, checkAllImage, voucherImage;
    /**
     * Seller groups built by parseCartResponse, each holding its products and shipping choices;
     * the same list object is shared with CompanyAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<OrderInfo2>                 companies = new ArrayList<>();
    /**
     * promotions keeps at most the first three applied promotions for the coupon strip, while
     * promotionCount keeps the full count so the hidden ones can be shown as a "+N" label.
     */
    ArrayList<Promotion> promotions = new ArrayList<>();
    int promotionCount=0;
    TextView backText, noItemMessage, continueButton, totalText, totalTitleText, couponText;
    NestedScrollView scrollView;
    RelativeLayout summaryLayout;
    Button checkoutButton;
    RecyclerView drawerList, additionalDrawerList;
    RecyclerView cartList, couponList, otherProductList;
    CoordinatorLayout coordinatorLayout;
    /**
     * Theme colours held as strings from AppColorTheme and passed to Color.parseColor whenever
     * views are styled; they must hold parseable colour values, because parseColor throws
     * IllegalArgumentException for text such as the "null" default.
     */
    String primaryColor, secondaryColor,tertiaryColor, quaternaryColor, quinaryColor, buttonColor, titleColor, logoColor, dashboardColor, iconColor, navTopColor, toolbarColor;
    int transparency;
    DrawerLayout drawerLayout;
    GridLayoutManager gridLayoutManager;
    ProductGridAdapter otherProductAdapter;
    /**
     * Paging for the recent products request: itemsPerPage goes into the URL, and
     * loadRecommendedProducts resets currentPage to 1 before each load.
     */
    int itemsPerPage = 20, currentPage=1;
    boolean canLoadMore = true;
    /**
     * Backing list of ProductGridAdapter; LoadRecommendedTask replaces its contents in place, so
     * the adapter built in setupOtherProducts sees the new items after a notify.
     */
    ArrayList<ProductModel> recommendedProducts = new ArrayList<>();
    /**
     * cartJson holds the last raw reply given to parseCartResponse; voucherReceivedId is the
     * voucher to apply, taken from the launch extras or from a result returned for request code 1.
     */
    String cartJson = "", voucherReceivedId = "";

    /**
     * Set by ApplyCouponTask before it re-parses the cart; once true, the voucher step at the end
     * of parseCartResponse no longer starts FetchVoucherTask.
     */
    boolean voucherApplied = false;
    /**
     * agent is the stored login agent used in the voucher URL; loginStatus "1" means logged in and
     * decides whether each cart request authenticates with the agent or with the default
     * credential string.
     */
    String agent, loginStatus;

    LoginPage loginPage;

    /**
     * Runs once per instance: reads the voucher id, registers under "Cart_Page" so onBackPressed
     * can finish it through ActivityRegistry, loads theme colours and store settings, then binds
     * views and listeners. No cart data is requested here; onResume, which follows onCreate,
     * starts that through refreshCart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_cart);
        context = EC_Cart.this;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // An empty default keeps the voucher step in parseCartResponse switched off when no
            // voucher id was passed.
            voucherReceivedId = bundle.getString("voucher_received_id", "");
        }

        ActivityRegistry.register("Cart_Page", this);
        loginPage = new LoginPage();
        // Read once here; the request tasks keep using this value until the activity is created
        // again.
        loginStatus = loginPage.getLoginValue(context, "status");
        Log.d("status", loginStatus);
        SharedPreferences pref2 = this.getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        agent = pref2.getString("agent", "null");

        // Colours are read once per instance; refreshCart and the adapters reuse these strings
        // without reading the preferences again.
        SharedPreferences pref = getSharedPreferences("AppColorTheme", MODE_PRIVATE);
        primaryColor = pref.getString("primary", "null");
        secondaryColor = pref.getString("secondary", "null");
        tertiaryColor = pref.getString("tertiary", "null");
        quaternaryColor = pref.getString("quaternary", "null");
        quinaryColor = pref.getString("quinary", "null");
        buttonColor = pref.getString("button", "null");
        titleColor = pref.getString("title", "null");
        dashboardColor = pref.getString("dashboard", "null");
        navTopColor = pref.getString("nav_top", "null");
        logoColor = pref.getString("logo", "null");
        iconColor = pref.getString("icon", "null");
        toolbarColor = pref.getString("toolbar", "null");
        transparency = pref.getInt("transparent", 0);

        // Fills csCartUrl, skey, languageCode and currency, which buildCartUrl and refreshCart
        // read later, and sets up the localized resources used for the labels below.
        loadPreferences();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(navTopColor));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The toggle still follows drawer events but its hamburger icon is hidden; the drawer is
        // opened from the menuRight item in onOptionsItemSelected instead.
        toggle.setDrawerIndicatorEnabled(false);

        drawerList = findViewById(R.id.rv_drawer);
        additionalDrawerList = findViewById(R.id.rv_additional_drawer);

        SharedPreferences pref_language = this.getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = pref_language.getString("language", "en");
        String currentLanguage = LocaleHelper.getLanguage(context);

        if (currentLanguage.equalsIgnoreCase(language)) {
            localizedContext = LocaleHelper.updateLocale(context, language);
            resources = localizedContext.getResources();
        } else {
            localizedContext = LocaleHelper.updateLocale(context, language);
            resources = localizedContext.getResources();
        }

        backLayout = findViewById(R.id.btnBack);
        backImage = findViewById(R.id.imgBtnBack);
        backText = findViewById(R.id.txtBtnBack);
        backText.setText(resources.getString(R.string.back));
        backLayout.setOnClickListener(new CartCloseListener(this));
        // ADJUST_PAN keeps the layout size fixed when the keyboard opens for the quantity fields
        // and pans the window so the focused field stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        coordinatorLayout = findViewById(R.id.coordinator_layout);
        scrollView = findViewById(R.id.nestedScrollView);
        noItemLayout = findViewById(R.id.no_item_layout);
        noItemMessage = findViewById(R.id.txtMessageNoItem);
        continueButton = findViewById(R.id.txtContinueNoItem);
        cartList = findViewById(R.id.rv_cart);
        summaryLayout = findViewById(R.id.summary_layout);
        checkAllImage = findViewById(R.id.imgCheckAllCart);
        selectAllLayout = findViewById(R.id.layout_select_all);
        checkoutButton = findViewById(R.id.btnCheckOut);
        totalText = findViewById(R.id.txtTotal);
        totalTitleText = findViewById(R.id.txtTotalTitle);
        couponText = findViewById(R.id.txtCoupon);
        couponApplyLayout = findViewById(R.id.coupon_apply);
        voucherImage = findViewById(R.id.img_voucher);
        couponList = findViewById(R.id.rv_coupon);
        otherProductLayout = findViewById(R.id.other_product_layout);
        otherProductList = findViewById(R.id.rv_other_product);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new CartScrollChangeListener(this));
        }

        // Each listener object receives this activity and calls back into its methods; these
        // screen-level controls are wired once here, while row listeners are attached again on
        // each adapter bind.
        checkAllImage.setOnClickListener(new CartToggleClickListener(this));
        continueButton.setOnClickListener(new CartHomeClickListener(this));
        couponApplyLayout.setOnClickListener(new CartCouponClickListener(this));
        checkoutButton.setOnClickListener(new CartCheckoutClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The menuRight item toggles the drawer anchored at the right edge; every other item falls
     * through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menuRight) {
            if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }else {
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
     * After the normal back handling, the entry registered as "Cart_Page" in onCreate is finished
     * through ActivityRegistry.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        ActivityRegistry.finishActivity("Cart_Page");

    }

    /**
     * Rebuilds the drawer menu and reloads the whole cart each time the screen returns to the
     * foreground, so changes made elsewhere, such as a voucher delivered through onActivityResult,
     * appear here.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        new DrawerMenuController().init(context, drawerList, additionalDrawerList, loginStatus, drawerLayout);

            // Only logged-in users get the agent check; syncLoginAgent additionally skips it when
            // the stored agent is empty or "null".
            if (loginStatus.equals("1"))
            {
                syncLoginAgent();
            }

        refreshCart();
    }

    /**
     * A null intent is replaced by one that reopens this cart with the current voucher id in its
     * extras; any other intent is passed on unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int code)
    {
        if (intent == null)
        {
            intent = new Intent(context, EC_Cart.class);
            Bundle bundle = new Bundle();
            bundle.putString("voucher_received_id", voucherReceivedId);
            intent.putExtras(bundle);
        }
        super.startActivityForResult(intent,code);
    }

    /**
     * A RESULT_OK result for request code 1 carries the chosen voucher id, which replaces
     * voucherReceivedId; onResume runs after this callback, and the parse that follows applies the
     * voucher while voucherApplied is still false.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                voucherReceivedId = data.getStringExtra("voucher_received_id");
            }
        }
    }

    /**
     * Trims the text and turns the literal word "null", which org.json returns when a JSON null is
     * read through getString, into an empty string; "  null " becomes "" and " Size " becomes
     * "Size".
     */
    public String cleanString(String raw)
    {
        raw = raw.trim();
        if (raw.equals("null"))
            raw = "";

        return raw;
    }

    /**
     * Shows a localized yes/no prompt about removing the given row; what each answer does is left
     * to CartAddListener, which gets this activity and the item, and to CartCancelListener.
     */
    public void confirmRemoveItem(CartProduct item)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("");
        builder.setMessage(resources.getString(R.string.remove_product));

        builder.setPositiveButton(resources.getString(R.string.yes), new CartAddListener(this, item));

        builder.setNegativeButton(resources.getString(R.string.no), new CartCancelListener(this));
        
        builder.show();

    }

    /**
     * The message joins two localized strings with ". ": the minimum-quantity notice, with the
     * item's min qty passed as its format argument, and the remove-product question. The Yes
     * listener receives the item.
     */
    public void showMinQtyDialog(CartProduct item)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("");
        
        builder.setMessage(resources.getString(R.string.product_reached_minimum_qty, item.getMinQty()+"") + ". " + resources.getString(R.string.remove_product));

        builder.setPositiveButton(resources.getString(R.string.yes), new CartConfirmListener(this, item));

        builder.setNegativeButton(resources.getString(R.string.no), new CartCancelDialogListener(this));
        
        builder.show();
        
    }

    /**
     * Long snackbar on the coordinator layout; the text is recoloured with titleColor and allowed
     * to wrap, so long messages are not cut to one line.
     */
    public void showSnackbar(String message)
    {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();

        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor(titleColor));
        textView.setSingleLine(false);

        snackbar.show();
    }

    /**
     * Returns 0 when the quantity is allowed, 1 when it is not a multiple of step, 2 when it is
     * above a nonzero maxQty, and 3 when it is below a nonzero minQty. The checks run in that
     * order and the first failure wins. With step 2: 7 gives 1, 12 with max 10 gives 2, 2 with min
     * 4 gives 3, and 6 with max 10 and min 4 gives 0. A step of 0 would make the modulo throw
     * ArithmeticException, which is why parseCartResponse stores 1 instead of a zero step.
     */
    public int getQuantityStatus(int quantity, int step, int maxQty, int minQty)
    {
        boolean canProceed = true;
        int returnValue = 0;
        if (quantity % step > 0)//amount not divisible
        {
            returnValue = 1;
            canProceed = false;
        }
        if (canProceed && maxQty != 0 && quantity > maxQty)//amount more than max
        {
            returnValue = 2;
            canProceed = false;
        }
        if (canProceed && minQty != 0 && quantity < minQty)//amount less than min
        {
            returnValue = 3;
            canProceed = false;
        }
        return returnValue;
    }
    
    /**
     * Resets both steppers to the black active look, then greys the minus side when the quantity
     * is at or below the effective minimum and the plus side when it is at or above maxQty.
     */
    public void updateQuantityButtons(ImageView plusBtn, ImageView minusBtn, RelativeLayout plusLayout, RelativeLayout minusLayout, int quantity, int maxQty, int minimum, int quantity_step)
    {
        // The effective minimum is raised to the step when the step is larger, since one step is
        // the smallest orderable amount; with min 1 and step 5, a quantity of 5 already greys the
        // minus button.
        if (quantity_step > 0)
        {
            if (quantity_step > minimum)
            {
                minimum = quantity_step;
            }
        }

        ImageViewCompat.setImageTintList(minusBtn, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        ImageViewCompat.setImageTintList(plusBtn, ColorStateList.valueOf(getResources().getColor(R.color.black)));
        minusLayout.setBackground(getResources().getDrawable(R.drawable.box_black));
        plusLayout.setBackground(getResources().getDrawable(R.drawable.box_black));
        
        if (quantity <= minimum)//is min quantity
        {
            ImageViewCompat.setImageTintList(minusBtn, ColorStateList.valueOf(getResources().getColor(R.color.silver)));
            minusLayout.setBackground(getResources().getDrawable(R.drawable.box_grey_inactive));
        }
        // maxQty is the step-aligned limit from parseCartResponse; when that limit is 0, for
        // example stock 3 with step 5, every quantity greys the plus button.
        if (quantity >= maxQty)//is at stock limit
        {
            ImageViewCompat.setImageTintList(plusBtn, ColorStateList.valueOf(getResources().getColor(R.color.silver)));
            plusLayout.setBackground(getResources().getDrawable(R.drawable.box_grey_inactive));
        }
        
    }

    /**
     * Gives every product and every seller group the same selected flag, then redraws the list.
     * The header icon follows the allSelected field rather than the selected argument, so callers
     * set allSelected first, as parseCartResponse does.
     */
    public void selectAllCompanies(ArrayList<OrderInfo2> comp, boolean selected)
    {
        for (int i = 0; i < comp.size(); i++)
        {
            OrderInfo2 tempCompany = comp.get(i);
            ArrayList<CartProduct> tempItems = tempCompany.getProducts();
            for (int j = 0; j < tempItems.size(); j++)
            {
                CartProduct tempItem = tempItems.get(j);
                tempItem.setSelected(selected);
            }
            tempCompany.setSelected(selected);
        }
        if (allSelected)
        {
            checkAllImage.setImageResource(R.drawable.ic_tick_filled);
        } else
        {
            checkAllImage.setImageResource(R.drawable.ic_circle_line);
        }
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * Gives one group's products the same flag, redraws that group's nested adapter and recomputes
     * the header state; the group's own flag is left to the caller.
     */
    public void selectItems(ArrayList<CartProduct> items, boolean selected, CartItemAdapter adapter)
    {
        for (int i = 0; i < items.size(); i++)
        {
            CartProduct tempItem = items.get(i);
            tempItem.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
        updateSelectAllState();

    }
    
    /**
     * allSelected becomes true only when every group is selected; with no groups, 0 equals 0 and
     * it is true as well. Only the header icon changes; the list is not redrawn here.
     */
    public void updateSelectAllState()
    {
        int selectedCount = 0;
        for (int i = 0; i < companies.size(); i++)
        {
            OrderInfo2 tempCompany = companies.get(i);
            if (tempCompany.isSelected())
            {
                selectedCount++;
            }
        }
        if (selectedCount == companies.size())
        {
            allSelected = true;
        } else
        {
            allSelected = false;
        }

        if (allSelected)
        {
            checkAllImage.setImageResource(R.drawable.ic_tick_filled);
        } else
        {
            checkAllImage.setImageResource(R.drawable.ic_circle_line);
        }

    }

    /**
     * A group counts as selected only when each of its products is selected, so two of three
     * leaves it unselected, and an empty product list counts as selected. The outer adapter is
     * redrawn before the header state is recomputed.
     */
    public void updateCompanySelection(OrderInfo2 company)
    {
        ArrayList<CartProduct> items = company.getProducts();
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++)
        {
            CartProduct tempItem = items.get(i);
            if (tempItem.isSelected())
            {
                selectedCount++;
            }
        }
        System.out.println(" sjgkhjksghjfgd " + selectedCount + " --- " + items.size());
        if (selectedCount == items.size())
        {
            company.setSelected(true);

        } else
        {
            company.setSelected(false);
        }
        companyAdapter.notifyDataSetChanged();
        updateSelectAllState();

    }

    /**
     * Draws an option chip with 5px rounded corners: selected chips are mid grey with white text,
     * and unselected ones are white or light grey, depending on whiteBackground, with the normal
     * text colour. OptionThumbAdapter passes true for white, OptionTextAdapter false.
     */
    public void styleOptionButton(boolean selected, LinearLayout layout, boolean whiteBackground, TextView label)
    {
        if (selected)
        {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            shape.setColor(getResources().getColor(R.color.midgrey));
            layout.setBackgroundDrawable(shape);
            label.setTextColor(getResources().getColor(R.color.white));
        } else
        {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(5);
            if (whiteBackground)
            {
                shape.setColor(getResources().getColor(R.color.white));
            } else
            {
                shape.setColor(getResources().getColor(R.color.grey_carara));
            }
            layout.setBackgroundDrawable(shape);
            label.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    // Base price plus the modifiers of all selected variants; "P" modifiers are percentages
    public double calculateItemPrice(CartProduct product)
    {
        // The modifiers do not compound: each percentage is taken from the base price, so base 50
        // with a 10 "P" variant and a fixed 3 variant gives 50 + 5 + 3 = 58. Only the select-like
        // types S, R and C add anything; text inputs leave the price alone.
        double itemPrice = product.getBasePrice();
        for (int i = 0; i < product.getOptions().size(); i++)
        {
            CartItemData tempModifier = product.getOptions().get(i);
            if (tempModifier.getOptionType().equals("S") || tempModifier.getOptionType().equals("R") || tempModifier.getOptionType().equals("C"))
            {
                for (int j = 0; j < tempModifier.getVariants().size(); j++)
                {
                    CartOption tempOption = tempModifier.getVariants().get(j);
                    if (tempOption.isSelected())
                    {
                        double modifierAmount = 0.0;
                        if (tempOption.getModifier() != 0.0)
                        {
                            if (tempOption.getModifierType().equals("P"))
                            {
                                modifierAmount = product.getBasePrice() * (tempOption.getModifier() / 100.0);
                            } else
                            {
                                modifierAmount = tempOption.getModifier();
                            }
                        }
                        itemPrice += modifierAmount;
                    }
                }
            }
        }
        return itemPrice;
    }

    /**
     * Outlines a promotion chip with a 1px stroke in the given colour and uses the same colour for
     * its text; the shape has no fill, so whatever is behind the layout shows through.
     */
    public void styleBorder(int color, RelativeLayout layout, TextView label)
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(1, color);
        layout.setBackgroundDrawable(shape);
        label.setTextColor(color);
    }

    /**
     * Builds a String.format pattern from decimals and useThousandsSeparator, then adds
     * currencySymbol. With decimals 2 and the separator on, the pattern is "%,.2f" and 1234.5
     * becomes "1,234.50"; Locale.US keeps the '.' and ',' characters fixed whatever the device
     * locale. When symbolAfter is true the symbol goes in front of the number, otherwise behind
     * it.
     */
    public String formatPrice(double amount) {
        String temp="."+decimals+"f";
        if(useThousandsSeparator){
            temp="%,"+temp;
        }else{
            temp="%"+temp;
        }
        String    finalAmount;
        if(symbolAfter) {
            finalAmount=currencySymbol+String.format(Locale.US, temp, amount);
        }else{
            finalAmount=String.format(Locale.US, temp, amount)+currencySymbol;
        }
        return finalAmount;
    }

    /**
     * Shared endpoint for the cart calls on this screen: LoadCartTask sends a GET to it, while the
     * clear, update and apply-coupon tasks POST a mode parameter in the body. skey and the sl
     * language code travel in the query string.
     */
    public String buildCartUrl()
    {
        return csCartUrl + "/api.php?_d=CartsExtend&ajax_custom=1" + "&skey=" + skey + "&sl=" + languageCode;
    }

    /**
     * Fetches the current cart with a GET on a worker thread and passes the raw reply to
     * parseCartResponse on the UI thread. The flags and resultStr are written in doInBackground
     * and read in onPostExecute, which AsyncTask runs after the background work has finished.
     */
    public class LoadCartTask extends AsyncTask<String, String, String>
    {
        ProgressDialog   progress;
        boolean is_error = false;
        String err_msg = "";
        String resultStr = "";
        String err_type = "";
        boolean showProgress = true;

        public LoadCartTask(boolean progress)
        {
            this.showProgress = progress;
        }

        @Override
        protected String doInBackground(String... params) {
            // A logged-in user sends the stored agent and anyone else sends the default credential
            // string from resources; either is sent as HTTP Basic auth with an empty password, the
            // base64 of the value followed by ":".
            SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userauth = pref.getString("agent", "null");
            if (!loginStatus.equals("1"))
            {
               userauth = getResources().getString(R.string.protocol_auth_default);
            }

            String url = buildCartUrl();

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // NO_WRAP keeps the base64 text on one line, because a line break inside the
                // header value would corrupt the header.
                String basicAuth = new String(Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP));
                conn.addRequestProperty("Authorization", "Basic " + basicAuth);

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);

                System.out.println("Response Code : " + responseCode);
                // Any status other than 200 is reported as a generic message, and the body is not
                // read.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String inputLine;
                    StringBuilder result = new StringBuilder();

                    while ((inputLine = in.readLine()) != null) {
                        result.append(inputLine);
                    }
                    in.close();
                    System.out.println(result.toString());
                    resultStr = result.toString();
                }else{
                    is_error=true;
                    err_msg="Bad Request";

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                is_error=true;
                err_msg=e.getMessage();
            }

            // The outcome travels through resultStr and the flags rather than the AsyncTask return
            // value, so null is returned.
            return null;
        }

        @Override
        protected void onPreExecute() {
            progress = createProgressDialog(context);
            progress.show();
            System.out.println(" gkjlgkdghdfkg xxxx ");
        }

        /**
         * The progress dialog is closed first so an error dialog or the rebuilt list is not
         * covered by it. Errors show the message gathered in the background; otherwise the reply
         * goes to parseCartResponse, which rebuilds the screen.
         */
        @Override
        protected void onPostExecute(String unused) {

            super.onPostExecute(unused);

            progress.dismiss();

            if(is_error)
            {
                showErrorDialog(err_msg);
            }
            else if (err_type.equals("login"))
            {
                syncLoginAgent();
            }
            else
            {
                parseCartResponse(resultStr);
            }
        }
    }

    /**
     * Blank title and a single OK button handled by CancelDialogListener12; parse failures pass
     * the exception text plus the raw reply here.
     */
    public void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(" ");

        builder.setMessage(msg);

        builder.setNegativeButton("OK", new CancelDialogListener12(this));

        builder.show();
    }

    /**
     * Runs AgentChecker only when a stored agent exists, meaning it is neither empty nor the
     * "null" default; otherwise nothing happens.
     */
    private void syncLoginAgent()
    {
        SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        String agentStr = pref.getString("agent", "null");

        if (agentStr.equals("") || agentStr.equals("null"));
        else new AgentChecker().check(context);
    }

    /**
     * Reloads the store selection and language from preferences; refreshCart calls it on every
     * reload, so a changed country, currency or language takes effect the next time the screen
     * resumes. The localized context is rebuilt each time from the stored language, defaulting to
     * "en".
     */
    public void loadPreferences()
    {
        SharedPreferences shared = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        companyId = (shared.getString("company_id", "null"));
        userName = (shared.getString("name", "null"));
        countryIsoCode = (shared.getString("country_iso_code", "null"));
        csCartUrl = (shared.getString("cs_cart_url", "null"));
        countryFlagUrl = (shared.getString("country_flag_url", "null"));
        currency = (shared.getString("currency", "null"));
        skey = (shared.getString("skey", "null"));
        languageCode = (shared.getString("language_code", "null"));
        languageName = (shared.getString("language_name", "null"));
        languageFlag = (shared.getString("language_flag", "null"));

        SharedPreferences pref_language = getSharedPreferences("LanguageChoices", MODE_PRIVATE);
        language = pref_language.getString("language", "en");
        LocaleHelper.getLanguage(context).equals(language);

        localizedContext = LocaleHelper.updateLocale(context, language);
        resources = localizedContext.getResources();
    }

    /**
     * Lists the products of one seller group inside that group's row. Prices go through
     * formatPrice, and quantity, option and delete actions are handed to listener objects that get
     * the adapter, the item and the holder; allowSelection, taken from the group row's expanded
     * flag, swaps the title and price for a delete button.
     */
    public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder>
    {
        Context           context;
        ArrayList<CartProduct> items;
        OrderInfo2 company;
        boolean allowSelection = true;
        EC_Cart cart = EC_Cart.this;

        public CartItemAdapter(Context context, ArrayList<CartProduct> items, OrderInfo2 company, boolean allowSelection)
        {
            this.context = context;
            this.items = items;
            this.company = company;
            this.allowSelection = allowSelection;
        }

        @Override
        public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_cart_item, parent, false);

            return new CartItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CartItemViewHolder viewHolder, int position) {
            CartProduct tempItem = items.get(position);
            viewHolder.titleText.setText(tempItem.getProductName());
            // The row shows the server's display_price, not a value from calculateItemPrice.
            String finalPrice = formatPrice(tempItem.getDisplayPrice());

            viewHolder.finalPriceText.setText(finalPrice);

            // An empty image path skips Picasso and shows the placeholder straight away.
            if(tempItem.getImagePath().equals(""))
            {
                viewHolder.itemImage.setImageResource(R.drawable.img_placeholder);
            }else{
                RequestCreator k = Picasso.with(context).load(tempItem.getImagePath());
                k.fit();
                k.centerCrop();
                k.placeholder(R.drawable.img_placeholder);
                k.error(R.drawable.progress_animation);
                k.into(viewHolder.itemImage,new ImageLoadCallback10(this, tempItem, viewHolder));
            }

            if (tempItem.isSelected())
            {
                viewHolder.checkImage.setImageResource(R.drawable.ic_tick_filled);
            } else
            {
                viewHolder.checkImage.setImageResource(R.drawable.ic_circle_line);
            }
            viewHolder.selected = tempItem.isSelected();
            viewHolder.checkImage.setOnClickListener(new CartItemToggleListener4(this, viewHolder, tempItem));

            if (tempItem.getOptions().size() > 0)
            {
                viewHolder.optionsLayout.setVisibility(View.VISIBLE);
                String options = "";
                for (int i = 0; i < tempItem.getOptions().size(); i++)
                {
                    CartItemData tempModifier = tempItem.getOptions().get(i);
                    if (tempModifier.getOptionType().equals("S") || tempModifier.getOptionType().equals("R") || tempModifier.getOptionType().equals("C"))
                    {
                        for (int j = 0; j < tempModifier.getVariants().size(); j++)
                        {
                            CartOption tempOption = tempModifier.getVariants().get(j);
                            if (tempOption.isSelected())
                            {
                                options += tempModifier.getOptionName() + " " + tempOption.getVariantName() + "; ";
                            }

                        }
                    }
                    if (tempModifier.getOptionType().equals("I") || tempModifier.getOptionType().equals("T") )
                    {
                        if (!tempModifier.getValue().isEmpty())
                        {
                            options += tempModifier.getOptionName() + " " + tempModifier.getValue() + "; ";
                        }
                    }
                    
                }
                options = options.trim();
                if (options.length() > 0)
                {
                    options = options.substring(0, options.length() - 1);
                }

                viewHolder.optionsText.setText(options);

            } else
            {
                viewHolder.optionsLayout.setVisibility(View.GONE);

            }

            // The holder keeps its own quantity so a value stepped or typed in the row survives
            // rebinds; it is taken from the item's amount only while it is 0. Because
            // getItemViewType returns the position, RecyclerView only hands a recycled holder back
            // to the same position.
            if (viewHolder.quantity == 0)
            {
                viewHolder.quantity = tempItem.getAmount();
            }
            
            viewHolder.quantityInput.setText(""+viewHolder.quantity);
            viewHolder.quantityInput.setBackground(getResources().getDrawable(R.drawable.box_gray));

            updateQuantityButtons(viewHolder.plusButton, viewHolder.minusButton, viewHolder.plusLayout, viewHolder.minusLayout, viewHolder.quantity, tempItem.getMaxQty(), tempItem.getMinQty(), tempItem.getQtyStep());
            
            viewHolder.minusButton.setOnClickListener(new CartQuantityClickListener2(this, tempItem, viewHolder));
            
            viewHolder.plusButton.setOnClickListener(new CartQuantityClickListener3(this, viewHolder, tempItem));
            
            viewHolder.quantityInput.addTextChangedListener(new SearchDebounceWatcher(this, viewHolder, tempItem));
            viewHolder.optionsLayout.setOnClickListener(new CartItemClickListener(this, tempItem));

            viewHolder.itemImage.setOnClickListener(new OpenProductDetailsClickListener(this, tempItem));
            viewHolder.titleText.setOnClickListener(new CartProductClickListener(this, tempItem));

            // Delete is offered only when the group row allows selection and the line is not
            // excluded from calculation; otherwise the title and price are visible instead.
            if (allowSelection && !tempItem.isExcludeFromCalculate())
            {
                viewHolder.deleteButton.setVisibility(View.VISIBLE);
                viewHolder.titleText.setVisibility(View.GONE);
                viewHolder.finalPriceText.setVisibility(View.GONE);
            } else
            {
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.titleText.setVisibility(View.VISIBLE);
                viewHolder.finalPriceText.setVisibility(View.VISIBLE);
            }
            viewHolder.deleteButton.setOnClickListener(new CartCheckoutListener(this, tempItem));
            // Lines flagged exclude_from_calculate in the reply have no quantity stepper and show
            // the free badge.
            if (tempItem.isExcludeFromCalculate())
            {
                viewHolder.quantityLayout.setVisibility(View.GONE);
                viewHolder.freeImage.setVisibility(View.VISIBLE);
            } else
            {
                viewHolder.quantityLayout.setVisibility(View.VISIBLE);
                viewHolder.freeImage.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * With one view type per position, RecyclerView keeps a separate pool for each row instead
         * of reusing holders across rows, which keeps the per-holder quantity tied to its row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds one product row; selected and quantity are per-row state that onBindViewHolder and
         * the row listeners read and update.
         */
        public class CartItemViewHolder extends RecyclerView.ViewHolder{
            LinearLayout itemLayout, optionsLayout, quantityLayout;
            ImageView itemImage, checkImage, minusButton, plusButton, freeImage;
            TextView titleText, finalPriceText, optionsText, deleteButton;
            RelativeLayout plusLayout, minusLayout;
            EditText quantityInput;
            boolean selected;
            int quantity;

            public CartItemViewHolder(View v) {
                super(v);
                itemLayout = v.findViewById(R.id.item_layout);
                itemImage = v.findViewById(R.id.img_item);
                checkImage = v.findViewById(R.id.imgCheck);
                titleText = v.findViewById(R.id.txtItem);
                finalPriceText = v.findViewById(R.id.txtFinalPrice);
                quantityInput =  v.findViewById(R.id.txtQuantity);
                minusButton =  v.findViewById(R.id.btnMinus);
                plusButton = v.findViewById(R.id.btnPlus);
                plusLayout = v.findViewById(R.id.btnPlus_layout);
                minusLayout = v.findViewById(R.id.btnMinus_layout);
                optionsLayout = v.findViewById(R.id.options_layout);
                optionsText = v.findViewById(R.id.txtOptions);
                deleteButton = v.findViewById(R.id.btnDelete);
                quantityLayout = v.findViewById(R.id.quantity_layout);
                freeImage = v.findViewById(R.id.imgFree);

                // The tick is tinted with the theme colour but hidden, so per-item selection is
                // not visible to the user even though the data keeps selection flags.
                ImageViewCompat.setImageTintList(checkImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                deleteButton.setBackgroundColor(Color.parseColor(primaryColor));
                deleteButton.setTextColor(Color.parseColor(buttonColor));

                checkImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One row per seller group with its own nested product list; a new CartItemAdapter is built on
     * each bind, so the nested list reflects the current products and the row's expanded flag.
     */
    public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder>
    {
        Context context;
        ArrayList<OrderInfo2> items;
        EC_Cart cart = EC_Cart.this;

        public CompanyAdapter(Context context, ArrayList<OrderInfo2> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public CompanyAdapter.CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_cart_company, parent, false);

            return new CompanyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CompanyViewHolder viewHolder, int position) {
            OrderInfo2 tempCompany = items.get(position);

            viewHolder.companyName.setText(tempCompany.getCompanyName());
            if (tempCompany.isSelected())
            {
                viewHolder.checkImage.setImageResource(R.drawable.ic_tick_filled);
            } else
            {
                viewHolder.checkImage.setImageResource(R.drawable.ic_circle_line);
            }
            viewHolder.selected = tempCompany.isSelected();
            // The holder's expanded flag becomes the product adapter's allowSelection, which
            // decides whether delete buttons show; it starts false in every new holder.
            CartItemAdapter cartItemAdapter = new CartItemAdapter(context, tempCompany.getProducts(), tempCompany, viewHolder.expanded);
            viewHolder.itemList.setLayoutManager(new LinearLayoutManager(context));
            viewHolder.itemList.setAdapter(cartItemAdapter);

            // The listeners receive the nested adapter and the holder, so a tick or edit tap can
            // change the products and redraw the right list.
            viewHolder.checkImage.setOnClickListener(new CartItemToggleListener3(this, viewHolder, tempCompany, cartItemAdapter));
            viewHolder.editButton.setOnClickListener(new CartEditClickListener(this, viewHolder, tempCompany));

            viewHolder.checkImage.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class CompanyViewHolder extends RecyclerView.ViewHolder{
            ImageView checkImage;
            TextView companyName, editButton;
            RecyclerView itemList;
            /**
             * selected mirrors the bound group, while expanded lives only in the holder and is not
             * stored on the group, so a newly created holder starts collapsed.
             */
            boolean selected = true, expanded = false;

            public CompanyViewHolder(View v) {
                super(v);
                checkImage = v.findViewById(R.id.imgCheck);
                companyName = v.findViewById(R.id.txtCompany_name);
                itemList = v.findViewById(R.id.rv_item);
                editButton = v.findViewById(R.id.txtEdit);

                ImageViewCompat.setImageTintList(checkImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));

                checkImage.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Puts the screen into a loading state and starts two independent requests: the cart through
     * LoadCartTask and recent products through loadRecommendedProducts. The summary, empty message
     * and recommendations stay hidden until their replies arrive, and currencySymbol falls back to
     * the stored currency until the cart reply supplies currency_info.
     */
    public void refreshCart()
    {
        loadPreferences();
        noItemMessage.setText(resources.getString(R.string.no_result));
        continueButton.setText(resources.getString(R.string.continue_shopping));
        backText.setText(resources.getString(R.string.back));

        currencySymbol = currency;

        selectAllLayout.setVisibility(View.INVISIBLE);
        otherProductLayout.setVisibility(View.GONE);
        noItemLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        ImageViewCompat.setImageTintList(checkAllImage, ColorStateList.valueOf(Color.parseColor(tertiaryColor)));
        ImageViewCompat.setImageTintList(voucherImage, ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(10);
        shape.setColor(getResources().getColor(R.color.white));
        shape.setStroke(4, Color.parseColor(secondaryColor));
        continueButton.setBackgroundDrawable(shape);
        continueButton.setTextColor(Color.parseColor(secondaryColor));

        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.RECTANGLE);
        rect.setCornerRadius(0);
        rect.setColor(Color.parseColor(secondaryColor));
        checkoutButton.setBackgroundDrawable(rect);
        checkoutButton.setTextColor(Color.parseColor(buttonColor));

        totalTitleText.setText(resources.getString(R.string.subtotal) + ":");
        // Shows the subtotal kept from the previous parse, 0.00 on the first load, until the new
        // reply replaces it with the computed total.
        totalText.setText(formatPrice(displaySubtotal));
        totalText.setTextColor(Color.parseColor(secondaryColor));
        couponText.setText(resources.getString(R.string.select_or_enter_coupon_code));
        checkoutButton.setText(resources.getString(R.string.checkout));

        // companies is emptied and a new adapter bound over it, so rows from the previous load
        // disappear while the request is running.
        companies.clear();
        companyAdapter = new CompanyAdapter(context, companies);
        cartList.setAdapter(companyAdapter);
        cartList.setLayoutManager(new LinearLayoutManager(context));

        LoadCartTask loadCartTask = new LoadCartTask(true);
        loadCartTask.execute();

        // Cleared before setupOtherProducts so the new grid adapter starts empty; that adapter
        // keeps this same list object for LoadRecommendedTask to fill.
        recommendedProducts.clear();
        setupOtherProducts();
        loadRecommendedProducts();
    }

    /**
     * Handles every cart reply: reads currency formatting, rebuilds companies from product_groups,
     * copies totals and up to three promotions from cart, then updates the visible layouts and the
     * total. A missing required key raises JSONException, which shows the error with the raw reply
     * and returns before the adapters and totals are refreshed, leaving companies filled only as
     * far as parsing got.
     */
    public void parseCartResponse(String resultStr)
    {
        cartJson = resultStr;

        try {
            JSONObject root = new JSONObject(resultStr);

            if(root.has("currency_info"))
            {
                JSONObject info = root.getJSONObject("currency_info");
                currencySymbol = info.getString("symbol");
                // An "after" value of "Y" clears symbolAfter, which makes formatPrice put the
                // symbol behind the number; other values leave the current flag as it is.
                if (info.getString("after").equals("Y")) {
                    symbolAfter = false;
                }
                if(info.has("decimals")) {
                    decimals=info.getInt("decimals");
                }
                // Only a comma separator turns grouping on; any other separator leaves the current
                // flag unchanged.
                if(info.getString("thousands_separator").equals(",")) {
                    useThousandsSeparator=true;
                }
            }

            // Cleared again here because the update, clear and coupon tasks reach this method
            // without going through refreshCart.
            companies.clear();
            JSONArray groups = root.getJSONArray("product_groups");
            for (int i = 0; i < groups.length(); i++)
            {
                JSONObject tempGroup = groups.getJSONObject(i);
                ArrayList<CartProduct> tempItems = new ArrayList<>();
                ArrayList<ProductItem3> tempShippings = new ArrayList<>();
                String company_name = tempGroup.getString("name");
                String company_id = tempGroup.getString("company_id");

                tempItems.clear();
                JSONArray productArray = tempGroup.getJSONArray("products");
                for (int j = 0; j < productArray.length(); j++)
                {
                    JSONObject productJson = productArray.getJSONObject(j);
                    ArrayList<CartItemData> tempOptions = new ArrayList<>();

                    String product_id = productJson.getString("product_id");
                    String name = productJson.getString("product");
                    String cart_item_id = productJson.getString("cart_item_id");
                    int amount = productJson.getInt("amount");
                    int stock_qty = productJson.getInt("in_stock");

                    double price = 0.00;
                    // price, base_price and display_price are optional and stay 0.00 when absent,
                    // whereas product_id, amount, in_stock, qty_step, max_qty and min_qty are read
                    // with getString or getInt, so a missing one fails the whole parse.
                    if (productJson.has("price"))
                    {
                        price = productJson.getDouble("price");
                    }
                    double base_price = 0.00;
                    if (productJson.has("base_price"))
                    {
                        base_price = productJson.getDouble("base_price");
                    }
                    double display_price = 0.00;
                    if (productJson.has("display_price"))
                    {
                        display_price = productJson.getDouble("display_price");
                    }
                    boolean excluded = false;
                    // getString returns the text form of a JSON boolean, so both true and "true"
                    // pass this test.
                    if (productJson.has("exclude_from_calculate") && productJson.getString("exclude_from_calculate").equals("true"))
                    {
                        excluded = true;
                    }

                    int quantity_step = productJson.getInt("qty_step");
                    // A step of 0 is stored as 1, which keeps the modulo in getQuantityStatus from
                    // dividing by zero.
                    if (quantity_step == 0)
                    {
                        quantity_step = 1;
                    }
                    int max_qty = productJson.getInt("max_qty");
                    int min_qty = productJson.getInt("min_qty");
                    // max_qty is tied to stock: 0 means no own limit and becomes the stock, and a
                    // larger limit is cut down to the stock. Max 0 with stock 8 gives 8, max 12
                    // with stock 8 gives 8, and max 5 with stock 8 stays 5.
                    if (max_qty == 0)
                    {
                        max_qty = stock_qty;
                    }
                    if (stock_qty < max_qty)
                    {
                        max_qty = stock_qty;
                    }

                    // Largest multiple of the step that does not exceed the maximum
                    int upper_limit;
                    // Worked cases: max 25 with step 10 gives 2 steps, so 20; max 5 with step 10
                    // gives 0 steps, so 0, and the plus button stays grey; a step of 1 keeps the
                    // max as it is. This result, not max_qty, is what setMaxQty receives.
                    if (quantity_step > 1)
                    {
                        int steps = max_qty / quantity_step;
                        if (steps > 0)
                        {
                            upper_limit = steps * quantity_step;
                        } else
                        {
                            upper_limit = 0;
                        }
                        if (upper_limit >= max_qty)
                        {
                            upper_limit = max_qty;
                        }
                    } else
                    {
                        upper_limit = max_qty;
                    }

                    // main_pair.detailed is read unconditionally, so a product without it makes
                    // the whole reply fail to parse.
                    JSONObject detailed = productJson.getJSONObject("main_pair").getJSONObject("detailed");
                    String image = detailed.getString("image_path");
                    int image_x = detailed.getInt("image_x");
                    int image_y = detailed.getInt("image_y");

                    JSONArray optionArray = productJson.getJSONArray("product_options");
                    tempOptions.clear();
                    for (int k = 0; k < optionArray.length(); k++)
                    {
                        JSONObject optionJson = optionArray.getJSONObject(k);
                        ArrayList<CartOption> temp_option_values = new ArrayList<>();

                        String option_name = optionJson.getString("option_name");
                        String optionId = optionJson.getString("option_id");
                        String type = optionJson.getString("option_type");
                        boolean required = optionJson.getString("required").equalsIgnoreCase("Y");

                        String comment = "";
                        if (optionJson.has("comment"))
                        {
                            comment = cleanString(optionJson.getString("comment"));
                        }
                        String inner_hint = "";
                        if (optionJson.has("inner_hint"))
                        {
                            inner_hint = cleanString(optionJson.getString("inner_hint"));
                        }

                        // value holds the chosen variant id for select-like options or the typed
                        // text for input options; a variant is marked selected when its id equals
                        // this value.
                        String optionValue = optionJson.getString("value");
                        temp_option_values.clear();
                        JSONArray variantArray = optionJson.getJSONArray("variants");
                        for (int jt = 0; jt < variantArray.length(); jt++)
                        {
                            JSONObject variantJson = variantArray.getJSONObject(jt);
                            String variant_id = variantJson.getString("variant_id");
                            String variant_name = variantJson.getString("variant_name");

                            String img;
                            int img_x;
                            int img_y;
                            // getString returns the JSON text of whatever is stored, so a leading
                            // '{' means image_pair is an object with an icon; any other form
                            // leaves the variant with an empty image path and zero sizes.
                            if (variantJson.has("image_pair") && variantJson.getString("image_pair").startsWith("{"))
                            {
                                JSONObject icon = variantJson.getJSONObject("image_pair").getJSONObject("icon");
                                img = icon.getString("image_path");
                                img_x = icon.getInt("image_x");
                                img_y = icon.getInt("image_y");
                            } else
                            {
                                img = "";
                                img_x = 0;
                                img_y = 0;
                            }

                            boolean variantSelected = variant_id.equals(optionValue);
                            String modifier_type = variantJson.getString("modifier_type");
                            double modifier = variantJson.getDouble("modifier");
                            String weight_modifier_type = variantJson.getString("weight_modifier_type");
                            double weight_modifier = variantJson.getDouble("weight_modifier");

                            CartOption variantOption = new CartOption();
                            variantOption.setVariantId(variant_id);
                            variantOption.setVariantName(variant_name);
                            variantOption.setImagePath(img);
                            variantOption.setImageX(img_x);
                            variantOption.setImageY(img_y);
                            variantOption.setSelected(variantSelected);
                            variantOption.setModifierType(modifier_type);
                            variantOption.setModifier(modifier);
                            variantOption.setWeightModifier(weight_modifier);
                            variantOption.setWeightModifierType(weight_modifier_type);
                            temp_option_values.add(variantOption);
                        }

                        // File options are not editable in the cart
                        if (!type.equals("F"))
                        {
                            CartItemData optionData = new CartItemData();
                            optionData.setComment(comment);
                            optionData.setInnerHint(inner_hint);
                            optionData.setOptionId(optionId);
                            optionData.setOptionName(option_name);
                            optionData.setRequired(required);
                            optionData.setOptionType(type);
                            optionData.setVariants(temp_option_values);
                            optionData.setActive(true);
                            optionData.setValue(optionValue);
                            tempOptions.add(optionData);
                        }
                    }

                    CartProduct cartProduct = new CartProduct();
                    cartProduct.setProductId(product_id);
                    cartProduct.setProductName(name);
                    cartProduct.setCartItemId(cart_item_id);
                    cartProduct.setPrice(price);
                    cartProduct.setBasePrice(base_price);
                    cartProduct.setDisplayPrice(display_price);
                    cartProduct.setExcludeFromCalculate(excluded);
                    cartProduct.setImagePath(image);
                    cartProduct.setImageX(image_x);
                    cartProduct.setImageY(image_y);
                    cartProduct.setInStock(stock_qty);
                    cartProduct.setAmount(amount);
                    // New rows start selected, matching the group flag set below.
                    cartProduct.setSelected(true);
                    cartProduct.setQtyStep(quantity_step);
                    cartProduct.setMinQty(min_qty);
                    cartProduct.setMaxQty(upper_limit);
                    cartProduct.setOptions(tempOptions);
                    tempItems.add(cartProduct);
                }

                // When several chosen shippings are listed, the last one's id wins; with none the
                // id stays empty and no shipping is marked chosen.
                String chosenShippingId = "";
                if (tempGroup.has("chosen_shippings"))
                {
                    JSONArray chosen = tempGroup.getJSONArray("chosen_shippings");
                    for (int j = 0; j < chosen.length(); j++)
                    {
                        chosenShippingId = chosen.getJSONObject(j).getString("shipping_id");
                    }
                }

                tempShippings.clear();
                JSONArray shippings = tempGroup.getJSONArray("shippings");
                for (int j = 0; j < shippings.length(); j++)
                {
                    JSONObject tempShipping = shippings.getJSONObject(j);
                    String shipping_id = tempShipping.getString("shipping_id");
                    String shipping_name = tempShipping.getString("shipping");
                    String group_key = tempShipping.getString("group_key");
                    String delivery_time = tempShipping.getString("delivery_time");
                    double rate = tempShipping.getDouble("rate");
                    boolean chosen = shipping_id.equals(chosenShippingId);

                    ProductItem3 shipping = new ProductItem3();
                    shipping.setShippingId(shipping_id);
                    shipping.setShippingName(shipping_name);
                    shipping.setGroupKey(group_key);
                    shipping.setDeliveryTime(delivery_time);
                    shipping.setRate(rate);
                    shipping.setSelected(chosen);
                    tempShippings.add(shipping);
                }

                OrderInfo2 company = new OrderInfo2();
                company.setCompanyId(company_id);
                company.setCompanyName(company_name);
                company.setProducts(tempItems);
                company.setShippings(tempShippings);
                company.setSelected(true);
                companies.add(company);
            }

            // Cart //

            JSONObject cartInfo = root.getJSONObject("cart");
            // original_subtotal is optional; display_subtotal, total, subtotal_discount, discount
            // and display_shipping_cost must all be present or the parse fails.
            if (cartInfo.has("original_subtotal"))
            {
                originalSubtotal = cartInfo.getDouble("original_subtotal");
            }
            displaySubtotal = cartInfo.getDouble("display_subtotal");
            total = cartInfo.getDouble("total");
            subtotalDiscount = cartInfo.getDouble("subtotal_discount");
            discount = cartInfo.getDouble("discount");
            displayShippingCost = cartInfo.getDouble("display_shipping_cost");

            promotions.clear();
            JSONArray promos = cartInfo.getJSONArray("applied_promotions");

            // The full number of applied promotions, kept even though only three are stored below;
            // the difference feeds the "+N" coupon label.
            promotionCount = promos.length();

            for (int i = 0; i < promos.length(); i++) {
                JSONObject tempPromo = promos.getJSONObject(i);
                ArrayList<ItemInfo> bonuses = new ArrayList<>();
                String promoId = tempPromo.getString("promotion_id");
                String promoName = tempPromo.getString("name");
                String promoDesc = tempPromo.getString("detailed_description");

                long validTo = 0;
                if (tempPromo.has("to_date")) {
                    validTo = tempPromo.getLong("to_date");
                }
                long validFrom = 0;
                if (tempPromo.has("from_date")) {
                    validFrom = tempPromo.getLong("from_date");
                }
                bonuses.clear();
                JSONArray bonusJson = tempPromo.getJSONArray("bonuses");
                for (int j = 0; j < bonusJson.length(); j++) {
                    JSONObject bonus = bonusJson.getJSONObject(j);
                    String bonusId = bonus.getString("bonus");
                    String bonusDetail = "";
                    if (bonus.has("discount_bonus")) {
                        bonusDetail = bonus.getString("discount_bonus");
                    }
                    int bonusNum = 0;
                    // free_products always counts as 1; other bonuses take discount_value, then
                    // value, and default to 0. CouponAdapter turns these numbers into percentage
                    // or fixed-amount labels.
                    if (bonusId.equals("free_products")) {
                        bonusNum = 1;
                    } else if (bonus.has("discount_value")) {
                        bonusNum = bonus.getInt("discount_value");
                    } else if (bonus.has("value")) {
                        bonusNum = bonus.getInt("value");
                    }
                    ItemInfo bb = new ItemInfo();
                    bb.setBonus(bonusId);
                    bb.setDiscountBonus(bonusDetail);
                    bb.setValue(bonusNum);
                    bonuses.add(bb);

                }

                // Finds this promotion's coupon code by scanning each coupon's promotion_id list;
                // the last coupon listing it wins, and an empty code means none did.
                JSONArray coupons = cartInfo.getJSONArray("coupons");
                String couponCode = "";
                for (int j = 0; j < coupons.length(); j++) {
                    JSONObject tempCoupon = coupons.getJSONObject(j);
                    String code = tempCoupon.getString("code");
                    JSONArray promoIds = tempCoupon.getJSONArray("promotion_id");
                    for (int k = 0; k < promoIds.length(); k++) {
                        if (promoIds.getString(k).equals(promoId)) {
                            couponCode = code;
                        }
                    }
                }

                // Only the first three promotions, in reply order, are stored for the coupon
                // strip; later ones are still counted in promotionCount.
                if (i < 3) {
                    Promotion promotion = new Promotion();
                    promotion.setCouponCode(couponCode);
                    promotion.setPromotionId(promoId);
                    promotion.setDescription(promoDesc);
                    promotion.setName(promoName);
                    promotion.setToDate(validTo);
                    promotion.setFromDate(validFrom);
                    promotion.setBonuses(bonuses);
                    promotions.add(promotion);
                }

            }
        } catch (JSONException e) {
            // Returning here leaves the previous total and promotion strip in place; the dialog
            // text includes the raw reply so the failing content is visible.
            Log.e("error", "cannot fetch data 0" + e);
            showErrorDialog(e.getMessage() + " \n " + resultStr);
            return;
        }

        companyAdapter.notifyDataSetChanged();
        // Both visible states are set from the rebuilt list; for a non-empty cart,
        // selectAllCompanies then marks every row selected and sets the header tick.
        if (companies.size() > 0) {
            // Cart Is Not Empty //
            noItemLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);

            allSelected = true;
            selectAllCompanies(companies, allSelected);
        } else {
            // Cart Is Empty //
            noItemLayout.setVisibility(View.VISIBLE);
        }

        double finalTotal = 0;
        // When the displayed subtotal is below the original one, the original becomes the base;
        // both discounts are then subtracted from that base. Original 100, display 90, discount 5
        // and subtotal discount 10 give 100 - 5 - 10 = 85, and display 100 with original 100 gives
        // the same 85 from the display subtotal.
        if (displaySubtotal < originalSubtotal) {
            // Got Cart Discount //
            finalTotal = originalSubtotal - discount - subtotalDiscount;
        } else {
            finalTotal = displaySubtotal - discount - subtotalDiscount;
        }

        // A negative result, for example discounts larger than the base, is shown as 0.
        if (finalTotal <= 0) {
            finalTotal = 0;
        }

        totalText.setText(formatPrice(finalTotal));

        couponList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        couponList.setAdapter(new EC_Cart.CouponAdapter(context, promotions));
        // With promotions the hint is cleared and, past three, replaced by the number of hidden
        // ones, so five applied promotions show " +2". Without promotions the coupon hint text is
        // restored.
        if(promotions.size()>0) {
            couponText.setText("");
            int maxNum=3;
            if(promotionCount>maxNum){
                int overCount=promotionCount-maxNum;
                if(overCount>0) {
                    couponText.setText(" +"+overCount);
                }else{
                    couponText.setText("");
                }
            }
        }else{
            couponText.setText(resources.getString(R.string.select_or_enter_coupon_code));
        }

        // The voucher is fetched only when an id exists, no voucher has been applied yet, and the
        // cart has at least one group; an empty cart gets a snackbar instead. ApplyCouponTask sets
        // voucherApplied before calling back into this method, which stops the chain from
        // repeating.
        if (voucherReceivedId != null && !voucherReceivedId.equals("") && !voucherApplied) {
            if (companies.size() > 0) {
                FetchVoucherTask fetchVoucherTask = new FetchVoucherTask(voucherReceivedId);
                fetchVoucherTask.execute();
            } else {
                showSnackbar(resources.getString(R.string.error_use_voucher));
            }
        }
    }

    /**
     * Creates, shows and styles the loading dialog used by the request tasks. show() runs inside a
     * try so a BadTokenException, raised when the activity window can no longer host a dialog,
     * does not crash the caller; the custom layout and transparent background are then applied.
     * The dialog cannot be cancelled by the user, so each task dismisses it in onPostExecute.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        try {
            dialog.show();

        } catch (WindowManager.BadTokenException x) {
        }
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }

    /**
     * Removes one cart line, or clears the whole cart when the id is empty, through a POST to the
     * cart endpoint. In the background the reply is only checked to be valid JSON; on success
     * onPostExecute empties companies and re-parses the reply as the new cart.
     */
    public class ClearCartTask extends AsyncTask<String, String, String>
    {
        ProgressDialog   progress;
        boolean is_error = false;
        String err_msg = "";
        String httpResponse = "";
        String err_type = "";
        String cart_item_id = "";

        public ClearCartTask(String cart_item_id)
        {
            this.cart_item_id = cart_item_id;
        }

        @Override
        protected String doInBackground(String... params)
        {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userauth = pref.getString("agent", "null");
            if (!loginStatus.equals("1"))
            {
                userauth = getResources().getString(R.string.protocol_auth_default);
            }

            String postParams = "";

            // An empty cart_item_id sends mode=clear; otherwise, for id 42, the body is
            // "&cart_item_id=42&mode=delete".
            if (cart_item_id.isEmpty())
            {
                postParams = "&mode=clear";
            } else
            {
                postParams = "&cart_item_id=" + cart_item_id + "&mode=delete";
            }

            // Content-Length counts UTF-8 bytes, while writeBytes below writes one byte per
            // character, so the two agree for the ASCII ids and modes sent here.
            int postDataLength   = postParams.getBytes(Charset.forName("UTF-8")).length;
            String url = buildCartUrl();

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                String basicAuth = new String(Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP));
                conn.addRequestProperty("Authorization", "Basic " + basicAuth);

                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postParams);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParams);
                System.out.println("Response Code : " + responseCode);

                if(responseCode == HttpURLConnection.HTTP_OK){ //response code 200
                    BufferedReader in2 = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = in2.readLine()) != null) {
                        response.append(responseLine);
                    }
                    in2.close();
                    System.out.println(response.toString());
                    httpResponse = response.toString();

                    // Parsing here only catches a malformed reply early; the product_groups check
                    // just logs.
                    try {
                        JSONObject root = new JSONObject(httpResponse);
                        System.out.println(" ksklfgsklghsfjkghdjkghdjghhtueirghdkghd ");

                        if (root.has("product_groups"))
                        {

                            System.out.println(" ksklfgsklghsfjkghdjkghdjghhtueirghdkghd CCCCCCCCCCCCC ");
                        }
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" +e);
                        is_error=true;
                        err_msg=e.getMessage()+" \n "+response.toString();
                    }
                }else{
                    is_error=true;
                    err_msg="Bad Request";

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                is_error=true;
                err_msg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progress = createProgressDialog(context);
            progress.show();
        }

        @Override
        protected void onPostExecute(String unused)
        {

            super.onPostExecute(unused);

            progress.dismiss();

            if(is_error)
            {
                showErrorDialog(err_msg);
            }
            else if (err_type.equals("login"))
            {
                syncLoginAgent();
            }
            else
            {
                companies.clear();
                parseCartResponse(httpResponse);
            }
        }
    }

    /**
     * Looks up a received voucher on the hotel API to find the promotion and coupon code behind it
     * and, when a code is found, starts ApplyCouponTask from the UI thread. The agent and voucher
     * id go in the query string, and no Authorization header is sent.
     */
    public class FetchVoucherTask extends AsyncTask<String, String, String>
    {
        ProgressDialog   progress;
        boolean is_error = false, not_found = false;
        String err_msg = "", err_type = "";
        String voucherReceiveId = "";
        String couponCode = "";
        String promoId = "";
        int applicable = 0;

        public FetchVoucherTask(String voucherReceiveId)
        {
            this.voucherReceiveId = voucherReceiveId;
        }

        @Override
        protected String doInBackground(String... params)
        {
            String url = getResources().getString(R.string.app_url_api_hotel)+"?platform=hotel&form=VoucherApps&action=receiveListV6"+
                    "&agent="+agent+
                    "&voucher_receive_id=" + voucherReceiveId ;
            System.out.print(url);

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();

                conn.setRequestMethod("GET");

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                // The body is read whatever the status; for error statuses
                // HttpURLConnection.getInputStream throws an IOException, which ends in the
                // generic error path below.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder result = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    result.append(inputLine);
                }
                in.close();
                System.out.println(result.toString());
                String httpResponse = result.toString();

                try {
                    JSONObject json = new JSONObject(httpResponse);
                    String status = (json.getString("status"));
                    // An OK status yields the promotion id and the optional coupon code from
                    // result.cs_cart.promotion, but only when promotion is a JSON object;
                    // otherwise both stay empty and nothing is applied.
                    if (status.equals("OK")) {
                        JSONObject res = json.getJSONObject("result");

                        if(res.has("cs_cart")) {
                            JSONObject csCart = res.getJSONObject("cs_cart");
                            if (csCart.has("promotion") && (csCart.get("promotion") instanceof JSONObject)) {
                                JSONObject promo = csCart.getJSONObject("promotion");
                                promoId = promo.getString("promotion_id");
                                if(promo.has("coupon_code")) {
                                    couponCode = promo.getString("coupon_code");
                                }
                            }
                        }
                    }else{
                        // For other statuses an object result carries a redirect target stored in
                        // err_type, where "login" leads to syncLoginAgent; a plain message equal
                        // to the not-found text sets not_found, and the task then ends without
                        // showing anything.
                        if ((json.getString("result")).startsWith("{")){
                            err_type = (json.getJSONObject("result").getString("redirect"));
                        }
                        else{
                            String err_msg2 = json.getString("message");
                            if(err_msg2.equals("Sorry, the record(s) you requested cannot be found.")){
                                not_found=true;
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    is_error=true;
                    err_msg=e.getMessage() + httpResponse;
                }


            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1");
                is_error=true;
                err_msg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = createProgressDialog(context);
            progress.show();
        }

        @Override
        protected void onPostExecute(String aVoid)
        {
            super.onPostExecute(aVoid);

            progress.dismiss();

            // Checks run in order: errors, then a login redirect, then the apply step, which
            // starts only when a coupon code was found.
            if(is_error)
            {
                showErrorDialog(err_msg);
            }
            else if(err_type.equals("login"))
            {
                syncLoginAgent();
            }
            else if(!couponCode.equals(""))
            {
                ApplyCouponTask applyCouponTask = new ApplyCouponTask(couponCode, voucherReceiveId, promoId);
                applyCouponTask.execute();
            }
        }
    }

    /**
     * Posts mode=apply_coupon with the coupon code, voucher id and promotion id, then treats the
     * reply as a full cart and re-parses it. voucherApplied is set first, so the voucher step in
     * parseCartResponse does not start again.
     */
    public class ApplyCouponTask extends AsyncTask<String, String, String>
    {
        ProgressDialog   progress;
        boolean is_error = false;
        String err_msg = "";
        String err_type = "";
        String httpResponse = "";
        String couponCode = "";
        String voucherCode = "";
        String promoId = "";

        public ApplyCouponTask(String couponCode, String voucherCode, String promoId)
        {
            this.couponCode = couponCode;
            this.voucherCode = voucherCode;
            this.promoId = promoId;
        }

        @Override
        protected String doInBackground(String... params)
        {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userauth = pref.getString("agent", "null");
            if (!loginStatus.equals("1"))
            {
                userauth = getResources().getString(R.string.protocol_auth_default);
            }

            String postParams = "";

            // For coupon SAVE, voucher 7 and promotion 3 the body is
            // "&mode=apply_coupon&coupon_code=SAVE&voucher_receive_id=7&promotion_id=3".
            postParams = "&mode=apply_coupon&coupon_code="+couponCode+"&voucher_receive_id="+voucherCode+"&promotion_id="+promoId;

            int postDataLength = postParams.getBytes(Charset.forName("UTF-8")).length;
            String url = buildCartUrl();

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                String basicAuth = new String(Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP));
                conn.addRequestProperty("Authorization", "Basic " + basicAuth);
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(postParams);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParams);
                System.out.println("Response Code : " + responseCode);

                if(responseCode == HttpURLConnection.HTTP_OK){ //response code 200
                    BufferedReader in2 = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = in2.readLine()) != null) {
                        response.append(responseLine);
                    }
                    in2.close();
                    System.out.println(response.toString());
                    httpResponse = response.toString();

                    try {
                        new JSONObject(httpResponse);
                    } catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" +e);
                        is_error=true;
                        err_msg=e.getMessage()+" \n "+response.toString();
                    }
                }else{
                    is_error=true;
                    err_msg="Bad Request";

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                is_error=true;
                err_msg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progress = createProgressDialog(context);
            progress.show();
        }

        @Override
        protected void onPostExecute(String unused) {

            super.onPostExecute(unused);

            progress.dismiss();

            if (is_error)
            {
                showErrorDialog(err_msg);
            }
            else if (err_type.equals("login"))
            {
                syncLoginAgent();
            }
            else
            {
                // Must stay before the parse: parseCartResponse tests this flag at its end and
                // would otherwise fetch and apply the voucher again.
                voucherApplied = true;
                parseCartResponse(httpResponse);
            }

        }
    }

    /**
     * Posts a changed amount and option choices for one cart line and re-parses the reply as the
     * new cart. The edit dialog passed in, if any, is closed once the reply has been handed to
     * parseCartResponse; a null dialog is allowed.
     */
    public class UpdateItemTask extends AsyncTask<String, String, String>
    {
        ProgressDialog   progress;
        boolean is_error = false;
        String err_msg = "";
        String httpResponse = "";
        String err_type = "";
        CartProduct activeItem;
        Dialog dialog;

        public UpdateItemTask(CartProduct activeItem, Dialog dialog)
        {
            this.activeItem = activeItem;
            this.dialog = dialog;
        }

        @Override
        protected String doInBackground(String... params)
        {
            SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
            String userauth = pref.getString("agent", "null");
            if (!loginStatus.equals("1"))
            {
                userauth = getResources().getString(R.string.protocol_auth_default);

            }

            String postParams = "";

            postParams = "&cart_item_id=" + activeItem.getCartItemId() + "&amount=" + activeItem.getAmount() + "&mode=update";

            if (activeItem.getOptions().size() > 0)
            {
                for (int i = 0; i < activeItem.getOptions().size(); i++)
                {
                    CartItemData tempModifier = activeItem.getOptions().get(i);
                    if (tempModifier.getOptionType().equals("S") || tempModifier.getOptionType().equals("R") || tempModifier.getOptionType().equals("C"))
                    {
                        for (int j = 0; j < tempModifier.getVariants().size(); j++)
                        {
                            CartOption tempOption = tempModifier.getVariants().get(j);
                            if (tempOption.isSelected())
                            {
                                postParams += "&product_options["+tempModifier.getOptionId()+"]=" + tempOption.getVariantId();
                            }
                        }

                    }
                    if (tempModifier.getOptionType().equals("I") || tempModifier.getOptionType().equals("T"))
                    {
                        if (!tempModifier.getValue().isEmpty())
                        {
                            postParams += "&product_options["+tempModifier.getOptionId()+"]=" + Uri.encode(tempModifier.getValue());
                        }
                    }

                }

            }

            int postDataLength   = postParams.getBytes(Charset.forName("UTF-8")).length;
            String url = buildCartUrl();

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoInput(true);
                String basicAuth = new String(Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP));
                conn.addRequestProperty("Authorization", "Basic " + basicAuth);

                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                // The body is written as UTF-8 bytes, the same encoding used for Content-Length
                // above, so the length still matches when text options contain non-ASCII
                // characters.
                wr.write(postParams.getBytes(Charset.forName("UTF-8")));
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + url);
                System.out.println("Post parameters : " + postParams);
                System.out.println("Response Code : " + responseCode);

                if(responseCode == HttpURLConnection.HTTP_OK){ //response code 200
                    BufferedReader in2 = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = in2.readLine()) != null) {
                        response.append(responseLine);
                    }
                    in2.close();
                    System.out.println(response.toString());
                    httpResponse = response.toString();
                }else{
                    is_error=true;
                    err_msg="Bad Request";

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                is_error=true;
                err_msg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            progress = createProgressDialog(context);
            progress.show();
        }

        @Override
        protected void onPostExecute(String unused)
        {

            super.onPostExecute(unused);

            progress.dismiss();

            if(is_error)
            {
                showErrorDialog(err_msg);
            }
            else if (err_type.equals("login"))
            {
                syncLoginAgent();
            }
            else
            {
                parseCartResponse(httpResponse);

                // On a request error this point is not reached, so the edit dialog stays open
                // behind the error dialog.
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Loads one page of recently viewed products into loadedProducts off the main thread, then
     * swaps them into recommendedProducts and refreshes the grid. No progress dialog is shown, so
     * this runs alongside LoadCartTask without blocking the screen.
     */
    public class LoadRecommendedTask extends AsyncTask<String, String, String>
    {
        boolean is_error = false;
        String err_msg = "";
        String err_type = "";

        ArrayList<ProductModel> loadedProducts = new ArrayList<>();

        public LoadRecommendedTask() {
        }

        @Override
        protected String doInBackground(String... params)
        {
            // The default credential is taken first, and only a logged-in user replaces it with
            // the stored agent; this gives the same pairing as the cart tasks.
            String userauth = getResources().getString(R.string.protocol_auth_default);
            if(loginStatus.equals("1")) {
                SharedPreferences pref = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
                userauth = pref.getString("agent", "null");
            }

            String url = buildRecentProductsUrl(currentPage);

            try {
                HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                String basicAuth = new String(Base64.encode((userauth+":").getBytes(), Base64.NO_WRAP));
                conn.addRequestProperty("Authorization", "Basic " + basicAuth);

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);
                loadedProducts.clear();

                if(responseCode == HttpURLConnection.HTTP_OK){ //response code 200
                    BufferedReader in2 = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuilder response = new StringBuilder();
                    String responseLine = null;
                    while ((responseLine = in2.readLine()) != null) {
                        response.append(responseLine);
                    }
                    in2.close();
                    System.out.println(response.toString());
                    String httpResponse = response.toString();

                    try {
                        JSONObject json = new JSONObject(httpResponse);
                        JSONArray products = json.getJSONArray("products");
                        for (int i = 0; i < products.length(); i++)
                        {
                            JSONObject product = products.getJSONObject(i);
                            String productId = product.getString("product_id");
                            String prod = product.getString("product");
                            double listPrice = 0;
                            if (product.has("list_price"))
                            {
                                listPrice = product.getDouble("list_price");
                            }
                            double price = 0;
                            if (product.has("price"))
                            {
                                price = product.getDouble("price");
                            }
                            double basePrice = 0;
                            if(product.has("base_price"))
                            {
                                basePrice = product.getDouble("base_price");
                            }
                            double listDiscount = 0;
                            if (product.has("list_discount"))
                            {
                                listDiscount = product.getDouble("list_discount");
                            }
                            double listDiscountPrc = 0;
                            if (product.has("list_discount_prc"))
                            {
                                listDiscountPrc = product.getDouble("list_discount_prc");
                            }
                            double discount = 0;
                            if (product.has("discount"))
                            {
                                discount = product.getDouble("discount");
                            }
                            double discount_prc = 0;
                            if (product.has("discount_prc"))
                            {
                                discount_prc = product.getDouble("discount_prc");
                            }
                            double average_rating = 0;
                            // getString returns "null" for a JSON null, so these guards keep
                            // getDouble and getInt from failing on null ratings and sales counts,
                            // which then stay 0.
                            if (product.has("average_rating") && !product.getString("average_rating").equals("null"))
                            {
                                average_rating = product.getDouble("average_rating");
                            }
                            int salesAmount = 0;
                            if (product.has("sales_amount") && !product.getString("sales_amount").equals("null"))
                            {
                                salesAmount = product.getInt("sales_amount");
                            }
                            String displaySales = "";
                            if (product.has("display_sales_amount"))
                            {
                                displaySales = product.getString("display_sales_amount");
                            }
                            boolean free_shipping = false;
                            if (product.has("free_shipping") && product.getString("free_shipping").equals("Y"))
                            {
                                free_shipping = true;
                            }

                            // main_pair.detailed and company are read unconditionally; a product
                            // without them aborts the whole page with a parse error.
                            JSONObject main_pair = product.getJSONObject("main_pair");
                            JSONObject detailed = main_pair.getJSONObject("detailed");
                            String imagePath = detailed.getString("image_path");
                            int imageX = detailed.getInt("image_x");
                            int imageY = detailed.getInt("image_y");

                            JSONObject company = product.getJSONObject("company");
                            String city = company.getString("city");
                            String country = company.getString("country");

                            ProductModel tempModel = new ProductModel();
                            tempModel.setProductId(productId);
                            tempModel.setProductName(prod);
                            tempModel.setSalePrice(listPrice);
                            tempModel.setPrice(price);
                            tempModel.setBasePrice(basePrice);
                            tempModel.setListDiscount(listDiscount);
                            tempModel.setListDiscountPrc(listDiscountPrc);
                            tempModel.setDiscount(discount);
                            tempModel.setDiscountPrc(discount_prc);
                            tempModel.setImagePath(imagePath);
                            tempModel.setImageX(imageX);
                            tempModel.setImageY(imageY);
                            tempModel.setAverageRating(average_rating);
                            tempModel.setSalesAmount(salesAmount);
                            tempModel.setFreeShipping(free_shipping);
                            tempModel.setCity(city);
                            tempModel.setCountry(country);
                            tempModel.setDisplaySalesAmount(displaySales);

                            loadedProducts.add(tempModel);
                        }

                    }catch (JSONException e) {
                        Log.e("error", "cannot fetch data 0" +e);
                        is_error=true;
                        err_msg=e.getMessage()+" \n "+response.toString();
                    }
                }else{
                    is_error=true;
                    // A non-200 reply stores the localized no-result text as the error, and
                    // onPostExecute recognises that text by its prefix.
                    err_msg=resources.getString(R.string.no_result);

                }

            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                is_error=true;
                err_msg=e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String unused) {

            super.onPostExecute(unused);

            // Errors other than the no-result text are shown as dialogs and leave the grid as it
            // was. The no-result case is also shown but then continues, so the grid is cleared and
            // refilled with whatever was loaded, possibly nothing. The layout is only made visible
            // here, when at least one product exists; refreshCart is what hides it.
            if(is_error && !err_msg.startsWith(resources.getString(R.string.no_result)))
            {
                showErrorDialog(err_msg);
            }
            else if (!err_type.equals("login"))
            {
                if(err_msg.startsWith(resources.getString(R.string.no_result)))
                {
                    showErrorDialog(err_msg);
                }
                recommendedProducts.clear();
                recommendedProducts.addAll(loadedProducts);
                if (recommendedProducts.size() > 0) {
                    otherProductLayout.setVisibility(View.VISIBLE);
                }

                otherProductAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Opens a bottom-anchored dialog for changing one cart line's quantity and options. It works
     * directly on the given product and option objects, so choices made in the option adapters are
     * stored on them right away; the confirm button's listener receives the quantity field, the
     * product and this dialog.
     */
    void showEditDialog(CartProduct product, ArrayList<CartItemData> optionsFinal)
    {
        View v=getLayoutInflater().inflate(R.layout.ec_popup_add_to_cart,null);

        Button confirmButton = v.findViewById(R.id.btnConfirm);
        RelativeLayout mainLayout = v.findViewById(R.id.main_layout);
        RelativeLayout optionsHeight = v.findViewById(R.id.options_layout);
        ImageView itemImage = v.findViewById(R.id.img_item);
        Button exitBtn = v.findViewById(R.id.exitBtn);
        TextView titleText = v.findViewById(R.id.txtItem);
        TextView priceText = v.findViewById(R.id.txtFinalPrice);
        ImageView minusBtn = v.findViewById(R.id.btnMinus);
        ImageView plusBtn = v.findViewById(R.id.btnPlus);
        EditText quantityInput = v.findViewById(R.id.txtQuantity);
        RelativeLayout plusLayout = v.findViewById(R.id.btnPlus_layout);
        RelativeLayout minusLayout = v.findViewById(R.id.btnMinus_layout);
        RecyclerView optionList = v.findViewById(R.id.rv_options);

        GradientDrawable btn = new GradientDrawable();
        btn.setShape(GradientDrawable.RECTANGLE);
        btn.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        btn.setColor(Color.parseColor(secondaryColor));
        confirmButton.setBackgroundDrawable(btn);
        confirmButton.setTextColor(Color.parseColor(buttonColor));

        GradientDrawable main = new GradientDrawable();
        main.setShape(GradientDrawable.RECTANGLE);
        main.setCornerRadius(0);
        main.setColor(getResources().getColor(R.color.white));
        mainLayout.setBackgroundDrawable(main);

        if(v.getParent()!=null)
        {
            ((ViewGroup)v.getParent()).removeView(v);
        }

        // The dialog height is a share of the saved screen height: 80% with options, which gives
        // 1440 at the default, and 40% without, which gives 720.
        SharedPreferences resolution = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
        resolution.getInt("Width", 700);
        int scHeight = resolution.getInt("Height", 1800); // 1800 is default, if no such value
        int intDisplayHeight;

        //If got option //
        if(optionsFinal.size() > 0)
        {
            intDisplayHeight = (int)(scHeight *(0.80));
        } else {
            intDisplayHeight = (int)(scHeight *(0.40));
        }

        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // NOT WRAP_CONTENT to make width bigger
        lp.height = intDisplayHeight;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.show();
        
        int quantity_step = product.getQtyStep();
        int max_qty = product.getMaxQty();
        int min_qty = product.getMinQty();
        confirmButton.setText(resources.getString(R.string.update_item));
        RequestCreator k = Picasso.with(context).load(product.getImagePath());
        k.fit();
        k.centerCrop();
        k.placeholder(R.drawable.img_placeholder);
        k.error(R.drawable.progress_animation);
        k.into(itemImage,new CartItemImageLoader(this, product, itemImage));
        titleText.setText(product.getProductName());
        // The title price starts from product.getPrice(); ProductOptionsAdapter's nested adapters
        // overwrite priceText with calculateItemPrice each time an option chip is bound.
        String finalPrice = formatPrice(product.getPrice());
        priceText.setText(finalPrice);

        ProductOptionsAdapter productOptionsAdapter = new ProductOptionsAdapter(context, optionsFinal, product, priceText);
        optionList.setLayoutManager(new LinearLayoutManager(context));
        optionList.setAdapter(productOptionsAdapter);

        // The field starts from the stored amount; the steppers and text watcher receive the step,
        // the limits and the button views so they can reapply the greying rules from
        // updateQuantityButtons.
        int quantity = product.getAmount();

        quantityInput.setText(""+quantity);
        itemImage.setOnClickListener(new ItemImageClickListener(this));
        updateQuantityButtons(plusBtn, minusBtn, plusLayout, minusLayout, quantity, product.getMaxQty(), product.getMinQty(), product.getQtyStep());

        quantityInput.setBackground(getResources().getDrawable(R.drawable.box_black));

        minusBtn.setOnClickListener(new CartQuantityListener(this, quantityInput, product, plusBtn, minusBtn, plusLayout, minusLayout));
        plusBtn.setOnClickListener(new CartQuantityClickListener(this, quantityInput, product, plusBtn, minusBtn, plusLayout, minusLayout));
        quantityInput.addTextChangedListener(new CartQuantityTextWatcher3(this, quantityInput, quantity_step, max_qty, min_qty, product, plusBtn, minusBtn, plusLayout, minusLayout));
        confirmButton.setOnClickListener(new CartQuantityListener2(this, quantityInput, product, dialog));
        exitBtn.setOnClickListener(new CartDismissListener(this, dialog));

    }
    
    public void validateAndUpdateItem(CartProduct tempItem, Dialog dialog, int quantity)
    {
        String alertMsg = "";
        boolean canProceed = true;
        if (tempItem.getAmount() == 0)
        {
            alertMsg = resources.getString(R.string.insert_qty);
            canProceed = false;
        }
        if (tempItem.getOptions().size() > 0)
        {
            for (int i = 0; i < tempItem.getOptions().size(); i++)
            {
                CartItemData tempOption = tempItem.getOptions().get(i);
                if (tempOption.isRequired())//is mandatory
                {
                    boolean selected = false;
                    if (tempOption.getOptionType().equals("S") || tempOption.getOptionType().equals("R") || tempOption.getOptionType().equals("C"))
                    {
                        for (int j = 0; j < tempOption.getVariants().size(); j++)
                        {
                            CartOption tempOption2 = tempOption.getVariants().get(j);
                            if (tempOption2.isSelected())
                            {
                                selected = true;
                            }
                        }

                    }
                    if (tempOption.getOptionType().equals("I") || tempOption.getOptionType().equals("T"))
                    {
                        // For text inputs the result replaces the selection flag outright, so an
                        // empty value fails even if the option also lists variants.
                        selected = !tempOption.getValue().isEmpty();
                    }
                    if (!selected)
                    {
                        canProceed = false;
                        alertMsg = resources.getString(R.string.please_check) + " " + tempOption.getOptionName();
                        break;
                    }
                }
            }

        }
        if (!canProceed)
        {
            Toast.makeText(getApplicationContext(), alertMsg, Toast.LENGTH_LONG).show();
        } else
        {
            tempItem.setAmount(quantity);
            
            UpdateItemTask updateItemTask = new UpdateItemTask(tempItem, dialog);
            updateItemTask.execute();
        }
    }

    /**
     * Draws each stored promotion as a small outlined chip whose label joins a short text for each
     * bonus, such as free shipping, free product, a percentage or a fixed amount.
     */
    public class CouponAdapter extends RecyclerView.Adapter<EC_Cart.CouponAdapter.CouponViewHolder> {
        Context context;
        ArrayList<Promotion> promotions;
        int selectedPosition = -1;

        public CouponAdapter(Context context, ArrayList<Promotion> promotions) {
            this.context = context;
            this.promotions = promotions;
        }

        @Override
        public void onBindViewHolder(CouponViewHolder viewHolder, int position) {
            Promotion tempPromo = promotions.get(position);
            String promoName = "";
            // The border colour follows the last recognised bonus in the loop; a promotion with
            // more than one bonus is repainted afterwards with the fifth colour.
            for (int i = 0; i < tempPromo.getBonuses().size(); i++) {
                ItemInfo tempBonus = tempPromo.getBonuses().get(i);
                String bonus = tempBonus.getBonus();
                // Order Bonus Types //
                if (bonus.equals("free_shipping")) {
                    // Free Shipping //
                    promoName += resources.getString(R.string.free_shipping) + " + ";
                    int color = getResources().getColor(R.color.other_colour1);
                    styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                } else if (bonus.equals("free_products")) {
                    // Free Product //
                    promoName += resources.getString(R.string.free_product) + " + ";
                    int color = getResources().getColor(R.color.other_colour2);
                    styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                } else if (bonus.equals("order_discount") || bonus.startsWith("discount_on")) {

                    // to_percentage means the price becomes the given percent of the original, so
                    // the label shows the cut: a value of 80 gives "- 20%". by_percentage shows
                    // the value itself, and to_fixed and by_fixed show an "all for" price or a
                    // reduction through formatPrice.
                    if ((tempBonus.getDiscountBonus()).equals("to_percentage")) {
                        // Discount To //
                        promoName += "- " + (100 - tempBonus.getValue()) + "% + ";
                        int color = getResources().getColor(R.color.other_colour3);
                        styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                    } else if ((tempBonus.getDiscountBonus()).equals("by_percentage")) {
                        // Discount By //
                        promoName += "- " + tempBonus.getValue() + "% + ";
                        int color = getResources().getColor(R.color.other_colour3);
                        styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                    } else if (tempBonus.getDiscountBonus().equals("to_fixed")) {
                        promoName += resources.getString(R.string.all_for) + " " + formatPrice(tempBonus.getValue()) + " + ";
                        int color = getResources().getColor(R.color.other_colour4);
                        styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                    } else if (tempBonus.getDiscountBonus().equals("by_fixed")) {
                        promoName += "- " + formatPrice(tempBonus.getValue()) + " + ";
                        int color = getResources().getColor(R.color.other_colour4);
                        styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
                    }

                } else {
                    // Unknown bonus ids appear as their raw id text.
                    promoName += bonus + " + ";
                }
            }

            // Removes the trailing " + ": trimming leaves "... +", the last character is cut and
            // the rest trimmed again, so "Free shipping + - 10% + " ends as "Free shipping + -
            // 10%". Labels of two characters or fewer are left as they are.
            promoName = promoName.trim();
            if (promoName.length() > 2) {
                promoName = promoName.substring(0, promoName.length() - 1).trim();
            }
            // More than one bonus overrides the per-bonus colour picked in the loop.
            if (tempPromo.getBonuses().size() > 1) {
                int color = getResources().getColor(R.color.other_colour5);
                styleBorder(color, viewHolder.promoLayout, viewHolder.titleText);
            }
            viewHolder.titleText.setText(promoName);
        }

        @Override
        public int getItemCount() {
            return promotions.size();
        }

        @Override
        public EC_Cart.CouponAdapter.CouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_cart_coupon_small, viewGroup, false);

            return new EC_Cart.CouponAdapter.CouponViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class CouponViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout promoLayout;
            TextView titleText;

            public CouponViewHolder(View v) {
                super(v);
                promoLayout = v.findViewById(R.id.promo_layout);
                titleText = v.findViewById(R.id.txtItem);
            }
        }
    }

    /**
     * Shows the variants of one select-like option as text chips in the edit dialog and keeps at
     * most one selected. Each bind also recalculates the dialog price from the product, so the
     * shown price follows the current selection.
     */
    public class OptionTextAdapter extends RecyclerView.Adapter<OptionTextAdapter.TextViewHolder>
    {
        Context                 context;
        ArrayList<CartOption> options;
        String type;
        int position, selectedIndex = -1;
        TextView priceText;
        boolean required;
        CartProduct product;

        public OptionTextAdapter(Context context, ArrayList<CartOption> options, CartProduct product, String type, int position, boolean required, TextView priceText)
        {
            this.context = context;
            this.options = options;
            this.type = type;
            this.position = position;
            this.required = required;
            this.priceText = priceText;
            this.product = product;
        }

        @Override
        public void onBindViewHolder(TextViewHolder viewHolder, int i)
        {

            final CartOption option     = options.get(i);

            String detail = option.getVariantName();

            // The label shows the price effect: a percentage modifier of 10 shows " (+10.00%)", a
            // fixed one goes through formatPrice, and a zero modifier shows just the name.
            if (option.getModifier() == 0.0)
            {
                detail = option.getVariantName();
            }
            else if (option.getModifier() != 0.0)
            {
                if (option.getModifierType().equals("P"))
                {
                    detail += " (+" + String.format(Locale.US,"%.2f", option.getModifier()) + "%)";
                }
                else
                {
                    detail += " (+" + formatPrice(option.getModifier())+")";
                }
            }
            viewHolder.label.setText(detail);

            // selectedIndex starts at -1 and is fixed by the first bound variant that is already
            // selected; from then on a bound variant is forced selected only at that index, so at
            // most one selected variant remains after binding. When none was selected, every
            // variant is set unselected.
            if (selectedIndex == -1)
            {
                if (option.isSelected())
                {
                    selectedIndex = i;
                }
            }

            if (selectedIndex == i)
            {
                option.setSelected(true);
                viewHolder.selected = true;
            }
            else if (selectedIndex != i)
            {
                option.setSelected(false);
                viewHolder.selected = false;
            }

            if (option.isSelected())
            {
                styleOptionButton(true, viewHolder.itemLayout, false, viewHolder.label);
            }
            else if (!option.isSelected())
            {
                styleOptionButton(false, viewHolder.itemLayout, false, viewHolder.label);
            }

            // calculateItemPrice reads the selection flags written just above, so the price
            // reflects the state of this bind.
            priceText.setText(formatPrice(calculateItemPrice(product)));

            viewHolder.itemLayout.setOnClickListener(new CartItemToggleListener2(this, viewHolder, option, i));
        }

        @Override
        public int getItemCount()
        {
            return options.size();
        }

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_pd_optionselect, viewGroup, false);

            return new TextViewHolder(itemView);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getItemViewType(int i)
        {
            return i;
        }

        public class TextViewHolder extends RecyclerView.ViewHolder{

            boolean selected;
            TextView label;
            LinearLayout itemLayout;

            public TextViewHolder(View v)
            {
                super(v);
                label = v.findViewById(R.id.txtItem);
                itemLayout = v.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Follows the same single-choice rules as OptionTextAdapter for options whose variants carry
     * images: each chip shows a thumbnail and uses a white background when unselected.
     */
    public class OptionThumbAdapter extends RecyclerView.Adapter<OptionThumbAdapter.ThumbViewHolder>
    {
        Context                 context;
        ArrayList<CartOption> options;
        String type;
        int position, selectedIndex = -1;
        TextView priceText;
        boolean required;
        CartProduct product;

        public OptionThumbAdapter(Context context, ArrayList<CartOption> options, CartProduct product, String type, int position, boolean required, TextView priceText)
        {
            this.context = context;
            this.options = options;
            this.type = type;
            this.position = position;
            this.required = required;
            this.priceText = priceText;
            this.product = product;
        }

        @Override
        public void onBindViewHolder(ThumbViewHolder viewHolder, int i)
        {

            final CartOption option     = options.get(i);

            String detail = option.getVariantName();

            if (option.getModifier() == 0.0)
            {
                detail = option.getVariantName();
            }
            else if (option.getModifier() != 0.0)
            {
                if (option.getModifierType().equals("P"))
                {
                    // Unlike the text chips, the percentage is printed as the raw double, so a
                    // modifier of 10 appears as " (+10.0%)".
                    detail += " (+" + option.getModifier() + "%)";
                }
                else
                {
                    detail += " (+" + formatPrice(option.getModifier())+")";
                }
            }
            viewHolder.label.setText(detail);

            if (option.getImagePath().isEmpty())
            {
                viewHolder.thumbImage.setImageResource(R.drawable.img_placeholder);
            }
            else
            {
                RequestCreator k = Picasso.with(context).load(option.getImagePath());
                k.fit();
                k.centerCrop();
                k.placeholder(R.drawable.img_placeholder);
                k.error(R.drawable.progress_animation);
                k.into(viewHolder.thumbImage,new ProductImageLoadCallback(this, option, viewHolder));
            }

            if (selectedIndex == -1)
            {
                if (option.isSelected())
                {
                    selectedIndex = i;
                }
            }

            if (selectedIndex == i)
            {
                option.setSelected(true);
                viewHolder.selected = true;
            }
            else if (selectedIndex != i)
            {
                option.setSelected(false);
                viewHolder.selected = false;
            }

            if (option.isSelected())
            {
                styleOptionButton(true, viewHolder.itemLayout, true, viewHolder.label);
            }
            else if (!option.isSelected())
            {
                styleOptionButton(false, viewHolder.itemLayout, true, viewHolder.label);
            }
            priceText.setText(formatPrice(calculateItemPrice(product)));

            viewHolder.itemLayout.setOnClickListener(new CartItemToggleListener(this, viewHolder, option, i));
        }

        @Override
        public int getItemCount()
        {
            return options.size();
        }

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_pd_optionselect_img, viewGroup, false);

            return new ThumbViewHolder(itemView);
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getItemViewType(int i)
        {
            return i;
        }

        public class ThumbViewHolder extends RecyclerView.ViewHolder{

            boolean selected;
            ImageView thumbImage;
            TextView label;
            LinearLayout itemLayout;

            public ThumbViewHolder(View v)
            {
                super(v);
                thumbImage = v.findViewById(R.id.img_item);
                label = v.findViewById(R.id.txtItem);
                itemLayout = v.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * One row per editable option of the line in the edit dialog. For each option it picks a
     * free-text field, an image grid or a text-chip grid, and it passes priceText down so the
     * nested adapters can update the dialog price.
     */
    public class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.OptionsViewHolder>
    {
        Context             context;
        ArrayList<CartItemData>   options;
        TextView priceText;
        CartProduct product;

        public ProductOptionsAdapter(Context context, ArrayList<CartItemData> options, CartProduct product, TextView priceText)
        {
            this.context = context;
            this.options = options;
            this.priceText = priceText;
            this.product = product;
        }

        @Override

        public void onBindViewHolder(OptionsViewHolder viewHolder, int i)
        {

            final CartItemData productOptions = options.get(i);
            viewHolder.titleText.setText(productOptions.getOptionName());
            if (productOptions.isRequired())
            {
                // Required options get the localized required marker after their name.
                viewHolder.titleText.setText(productOptions.getOptionName() + " " + resources.getString(R.string.required_symbol));
            }
            if (productOptions.getComment().isEmpty())
            {
                viewHolder.commentText.setVisibility(View.GONE);
            } else
            {
                viewHolder.commentText.setVisibility(View.VISIBLE);
                viewHolder.commentText.setText(productOptions.getComment());
            }

            boolean hasImage = false;
            // A single variant with an image path is enough for the whole option to use the image
            // grid.
            if (productOptions.getOptionType().equals("S") || productOptions.getOptionType().equals("R") || productOptions.getOptionType().equals("C"))
            {
                for (int j = 0; j < productOptions.getVariants().size(); j++)
                {
                    CartOption product_option_values = productOptions.getVariants().get(j);
                    if (!product_option_values.getImagePath().isEmpty())
                    {
                        hasImage = true;
                    }
                }
            }

            boolean hasInput = false;
            if (productOptions.getOptionType().equals("I") || productOptions.getOptionType().equals("T"))
            {
                hasInput = true;
            }
            if (hasInput)
            {
                viewHolder.spinnerLayout.setVisibility(View.GONE);
                viewHolder.listLayout.setVisibility(View.GONE);
                viewHolder.textLayout.setVisibility(View.VISIBLE);

                viewHolder.inputText.setHint(productOptions.getInnerHint());

                if (productOptions.getOptionType().equals("I"))//single line input
                {
                    viewHolder.inputText.setMaxLines(1);
                    viewHolder.inputText.setMinLines(1);
                } else//multiline input
                {
                    viewHolder.inputText.setMaxLines(4);
                    viewHolder.inputText.setMinLines(3);
                }
                viewHolder.inputText.setText(productOptions.getValue());
                viewHolder.inputText.addTextChangedListener(new CartQuantityTextWatcher2(this, viewHolder, i));
            } else if (hasImage)
            {
                //list

                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.spinnerLayout.setVisibility(View.GONE);
                viewHolder.spinner.setAdapter(null);
                // Both list branches hide the spinner row and clear its adapter, so variants are
                // shown only through the RecyclerView.
                viewHolder.listLayout.setVisibility(View.VISIBLE);
                EC_Cart.OptionThumbAdapter adapter = new OptionThumbAdapter(context, productOptions.getVariants(), product, productOptions.getOptionType(), i, productOptions.isActive(), priceText);
                viewHolder.optionList.setAdapter(adapter);
                // Thumbnails are laid out three to a row.
                viewHolder.optionList.setLayoutManager(new GridLayoutManager(EC_Cart.this.context,3));
                adapter.notifyDataSetChanged();
            } else
            {
                //list

                viewHolder.textLayout.setVisibility(View.GONE);
                viewHolder.spinnerLayout.setVisibility(View.GONE);
                viewHolder.spinner.setAdapter(null);
                viewHolder.listLayout.setVisibility(View.VISIBLE);

                if (productOptions.getVariants().size() > 0)
                {
                    // Text chips scroll horizontally in a number of rows equal to a third of the
                    // variant count: 7 variants give 2 rows, and 2 variants give 0, which is
                    // raised to 1. With no variants, the holder keeps whatever layout manager it
                    // had before.
                    int rows = productOptions.getVariants().size() / 3;
                    if (rows == 0)
                    {
                        rows = 1;
                    }
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(rows, StaggeredGridLayoutManager.HORIZONTAL);
                    layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                    viewHolder.optionList.setLayoutManager(layoutManager);
                }
                EC_Cart.OptionTextAdapter adapter = new OptionTextAdapter(context, productOptions.getVariants(), product, productOptions.getOptionType(), i, productOptions.isActive(), priceText);
                viewHolder.optionList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }
        }

        @Override
        public int getItemCount()
        {
            return options.size();
        }

        @Override
        public long getItemId(int i)
        {
            return i;
        }

        @Override
        public int getItemViewType(int i)
        {
            return i;
        }

        @Override
        public OptionsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
        {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_product_options, viewGroup, false);

            return new OptionsViewHolder(itemView);
        }

        public class OptionsViewHolder extends RecyclerView.ViewHolder{
            LinearLayout spinnerLayout, listLayout, textLayout;
            TextView titleText, commentText;
            RecyclerView optionList;
            Spinner spinner;
            EditText inputText;

            public OptionsViewHolder(View v)
            {
                super(v);
                spinnerLayout = v.findViewById(R.id.spinner_layout);
                listLayout = v.findViewById(R.id.list_layout);
                spinner = v.findViewById(R.id.spinner_options);
                titleText = v.findViewById(R.id.txtTitle);
                commentText = v.findViewById(R.id.txtComment);
                optionList = v.findViewById(R.id.rv_list);
                textLayout = v.findViewById(R.id.text_layout);
                inputText = v.findViewById(R.id.etOptions);
            }
        }
    }

    /**
     * Binds a two-column grid to recommendedProducts; refreshCart calls this on every reload, so a
     * new adapter replaces the old one over the same list.
     */
    public void setupOtherProducts()
    {
        otherProductAdapter = new ProductGridAdapter(context, recommendedProducts);
        gridLayoutManager = new GridLayoutManager(context, 2);
        otherProductList.setLayoutManager(gridLayoutManager);
        otherProductList.setAdapter(otherProductAdapter);
    }

    /**
     * Restarts at page 1 on each call; LoadRecommendedTask reads currentPage when it builds its
     * URL.
     */
    public void loadRecommendedProducts()
    {
        currentPage = 1;
        new LoadRecommendedTask().execute();
    }

    /**
     * Page 1 with 20 items per page gives csCartUrl +
     * "/api.php?_d=ProductsExtend&ajax_custom=1&mode=recent_products&page=1&items_per_page=20"
     * followed by the skey and sl parameters.
     */
    public String buildRecentProductsUrl(int page)
    {
        String url = csCartUrl+ "/api.php?_d=ProductsExtend&ajax_custom=1" + "&mode=recent_products" +
                "&page=" + page + "&items_per_page=" + itemsPerPage
                + "&skey="+skey
                + "&sl=" + languageCode;
        return url;
    }

    /**
     * Grid cells for recommended products: image, title, final price, an optional struck-through
     * original price with a discount percentage, and a sold count. A tap on a cell reaches
     * ProductOpenCallbackImpl through the holder's SelectionListener.
     */
    public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.ProductViewHolder> {

        Context context;
        ArrayList<ProductModel>    products;
        EC_Cart cart = EC_Cart.this;

        public ProductGridAdapter(Context context, ArrayList<ProductModel> products) {
            this.context = context;
            this.products = products;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.ec_cv_home_product_grid, parent, false);

            return new ProductViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder viewHolder, int position) {

            ProductModel product = products.get(position);

            if (product.getImagePath().equals("")) {
                viewHolder.imageView.setImageResource(R.drawable.img_placeholder);
            } else {
                RequestCreator k = Picasso.with(context).load(product.getImagePath());
                k.fit();
                k.centerCrop();
                k.placeholder(R.drawable.img_placeholder);
                k.error(R.drawable.progress_animation);
                k.into(viewHolder.imageView,new CartImageLoadCallback(this, product, viewHolder));
            }

            viewHolder.titleText.setText(product.getProductName());
            viewHolder.setClickListener(new ProductOpenCallbackImpl(this, product));

            boolean is_deal = false;
            // A product counts as a deal when it has a list discount or a regular discount; when
            // both are set the list discount wins, showing list_price struck through, and
            // otherwise base_price is struck through.
            if (product.getListDiscount() > 0.0 || product.getDiscount() > 0.0) {
                is_deal = true;
            }

            if (is_deal) {
                viewHolder.oriPriceTypeText.setVisibility(View.VISIBLE);
                viewHolder.oriPriceText.setVisibility(View.VISIBLE);
                viewHolder.discountText.setVisibility(View.VISIBLE);
                viewHolder.dealLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.oriPriceTypeText.setVisibility(View.INVISIBLE);
                viewHolder.oriPriceText.setVisibility(View.INVISIBLE);
                viewHolder.discountText.setVisibility(View.GONE);
                viewHolder.dealLayout.setVisibility(View.GONE);
            }

            viewHolder.finalPriceText.setText(formatPrice(product.getPrice()));

            if (is_deal) {

                if (product.getListDiscount() > 0.0) {
                    // DecimalFormat "#" shows the percentage without decimals and rounds half to
                    // even, so 12.5 shows 12 and 13.5 shows 14.
                    viewHolder.discountText.setText(new DecimalFormat("#").format(product.getListDiscountPrc()) + "%");
                    viewHolder.oriPriceTypeText.setText("");
                    viewHolder.oriPriceText.setText(formatPrice(product.getSalePrice()));
                } else if (product.getDiscount() > 0.0) {
                    viewHolder.discountText.setText(new DecimalFormat("#").format(product.getDiscountPrc()) + "%");
                    viewHolder.oriPriceTypeText.setText("");
                    viewHolder.oriPriceText.setText(formatPrice(product.getBasePrice()));
                }
                viewHolder.oriPriceText.setPaintFlags(viewHolder.oriPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // The text uses the numeric sales amount, but it is shown only when the separate
            // display_sales_amount field is non-empty.
            viewHolder.soldText.setText(product.getSalesAmount() + " " + resources.getString(R.string.sold));
            if (!product.getDisplaySalesAmount().equals("")) {
                viewHolder.soldText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.soldText.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Sizes the image as a square of the saved screen width divided by 2.8, which is 250px
         * with the 700 default, and forwards clicks on the whole cell to the listener set in
         * onBindViewHolder.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ImageView imageView, dealImage;
            TextView titleText, oriPriceText, oriPriceTypeText, discountText, finalPriceText, soldText, dealText;
            LinearLayout dealLayout;
            RelativeLayout mainLayout, imageLayout;
            SelectionListener selectionListener;

            public ProductViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.img_item);
                imageLayout = view.findViewById(R.id.image_layout);
                titleText = view.findViewById(R.id.txtItem);
                mainLayout = view.findViewById(R.id.main_layout);
                discountText = view.findViewById(R.id.txtDisc);
                oriPriceText = view.findViewById(R.id.txtOriPrice);
                oriPriceTypeText = view.findViewById(R.id.txtOriPrice_type);
                finalPriceText = view.findViewById(R.id.txtFinalPrice);
                soldText = view.findViewById(R.id.txtSold);
                dealLayout = view.findViewById(R.id.deal_layout);
                dealImage = view.findViewById(R.id.img_deal);
                dealText = view.findViewById(R.id.txtDeal);

                SharedPreferences resolution = getSharedPreferences("ScreenResolution", MODE_PRIVATE);
                int scWidth = resolution.getInt("Width", 700); // 700 is default, if no such value

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                int width = (int) (scWidth/2.8);
                layoutParams.width = width;
                int height = layoutParams.height = (int) (width*1.0);
                imageView.setLayoutParams(layoutParams);
                // The image container's params are cast to LinearLayout.LayoutParams, so
                // image_layout must sit inside a LinearLayout in the cell layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                params.width = width;
                params.height = height;
                imageLayout.setLayoutParams(params);

                titleText.setTextColor(getResources().getColor(R.color.black));

                view.setOnClickListener(this);
            }

            /**
             * onBindViewHolder sets this on every bind, so onClick always has a listener for the
             * product currently shown.
             */
            public void setClickListener(SelectionListener listener) {
                this.selectionListener = listener;
            }

            @Override
            public void onClick(View v) {
                selectionListener.onSelected(getLayoutPosition());
            }
        }
    }
}
