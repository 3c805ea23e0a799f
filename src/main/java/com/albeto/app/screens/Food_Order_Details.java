/*
 * Shows the details and live progress of one food or shop order, identified by the order_id and
 * platform extras the activity is started with. onResume and a Handler cycle that repeats every
 * five seconds both call refreshOrder, which reloads locale settings, reapplies the immersive
 * system UI and starts FetchOrderTask. That task fetches the order detail as JSON over HTTP GET
 * off the main thread and hands the body to parseOrderResponse on the main thread.
 * parseOrderResponse rebuilds the shared products list and the inner model objects, then fills the
 * header, price summary and status views, choosing layouts, images and animations from the order
 * type and status id. onPause stops the cycle and finishes the activity, so each visit to the
 * screen starts fresh.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Food_Order_Details extends AppCompatActivity {
  Context localizedContext, context;
  Resources resources;
  LoginPage loginPage;

  /**
   * Settings read from SharedPreferences; a missing key leaves the literal text "null", not a Java
   * null, so any check for absence has to compare against that text.
   */
  String languageChoice,
      companyId,
      selectionName,
      countryIsoCode,
      csCartUrl,
      countryFlagUrl,
      currency,
      sessionKey,
      languageCode,
      languageName,
      languageFlag,
      orderId,
      agent,
      platform,
      primaryColor,
      secondaryColor,
      tertiaryColor,
      quaternaryColor,
      quinaryColor,
      buttonColor,
      titleColor,
      dashboardColor,
      navTopColor,
      logoColor,
      iconColor,
      telephone,
      toolbarColor,
      loginStatus;

  ArrayList<KeyValue> cartItems = new ArrayList<>();
  ArrayList<String> colors = new ArrayList<>();
  ArrayList<Order> orders = new ArrayList<>();
  /**
   * Products of the most recently parsed order. Each OK response clears and refills this list, and
   * the same list object is handed to every new ProductAdapter.
   */
  ArrayList<OrderProduct> products = new ArrayList<>();

  RecyclerView foodRecycler;
  OptionAdapter optionAdapter;
  ProductAdapter productAdapter;

  CollapsingToolbarLayout collapsingToolbar;
  AppBarLayout appBar;
  ImageView progressImage, sellerImage;
  LinearLayout callLayout, mainLayout;
  LinearLayout pickupLayout, deliveryLayout;
  LinearLayout discountLayout, shippingLayout;
  LinearLayout pickupTimeLayout;
  TextView orderNumText,
      priceText,
      totalPriceText,
      discountPriceText,
      shippingPriceText,
      discountCurrencyText,
      shippingCurrencyText;
  TextView sellerNameText,
      imageText,
      destAddressText,
      cryTotalText,
      currencyText,
      timeText,
      statusText;
  LinearLayout backButton;
  DrawerLayout drawerLayout;

  TextView pickAddressText, serviceText, timeValueText;

  int transparency;
  /**
   * Created in onCreate on the main thread, so refreshTask and the view updates it leads to run on
   * the main looper.
   */
  Handler handler;

  // Reloads the order every 5 seconds while the screen is shown
  private final Runnable refreshTask =
      new Runnable() {
        @Override
        public void run() {
          refreshOrder();
          // Re-posting after the call keeps the cycle going until onPause removes the callback.
          // Each cycle starts a new FetchOrderTask whether or not the previous one has returned.
          handler.postDelayed(refreshTask, 5000);
        }
      };

  /**
   * Runs the login check only when an agent value is stored; both the default text "null" and an
   * empty string count as absent. Called from onResume when loginStatus is "1", and from
   * parseOrderResponse when the server answers with a login redirect.
   */
  private void checkAgent() {
    SharedPreferences sh = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
    String agent = sh.getString("agent", "null");

    if (!agent.equals("") && !agent.equals("null")) {
      new LoginHelper().check(context);
    }
  }

  /**
   * Reloads the country selection and language into fields on every refresh, so changes saved
   * elsewhere appear within one cycle. Missing country keys become the text "null" and a missing
   * language falls back to "en". resources comes from the locale-updated context, which is why
   * dialogs read their strings from it instead of from getResources.
   */
  public void loadCountrySettings() {
    SharedPreferences sh = getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
    companyId = sh.getString("company_id", "null");
    selectionName = sh.getString("name", "null");
    countryIsoCode = sh.getString("country_iso_code", "null");
    csCartUrl = sh.getString("cs_cart_url", "null");
    countryFlagUrl = sh.getString("country_flag_url", "null");
    currency = sh.getString("currency", "null");
    sessionKey = sh.getString("skey", "null");
    languageCode = sh.getString("language_code", "null");
    languageName = sh.getString("language_name", "null");
    languageFlag = sh.getString("language_flag", "null");

    SharedPreferences sharedPreferences =
        getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
    languageChoice = sharedPreferences.getString("language", "en");
    LocaleHelper.getLanguage(context).equals(languageChoice);
    localizedContext = LocaleHelper.updateLocale(context, languageChoice);
    resources = localizedContext.getResources();
  }

  /**
   * Builds a dialog from localized strings, with the continue and cancel buttons handled by
   * ScanOrderClickListener and OrderDetailsCancelListener. It depends on resources, so
   * loadCountrySettings must have run first. It is reached once permission request 100 is granted.
   */
  public void showUpdateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(" ");
    builder.setMessage(resources.getString(R.string.scan_qr_code_to_update_shipment));

    builder.setPositiveButton(
        resources.getString(R.string.continue_text), new ScanOrderClickListener(Food_Order_Details.this));
    builder.setNegativeButton(resources.getString(R.string.cancel), new OrderDetailsCancelListener(Food_Order_Details.this));

    builder.show();
  }

  /**
   * One refresh cycle: locale, then immersive flags, then an asynchronous fetch whose result lands
   * in parseOrderResponse. The fetch is not awaited, so this method returns at once and
   * consecutive calls can overlap.
   */
  public void refreshOrder() {
    loadCountrySettings();

    colors.clear();
    colors.add("#56a4f7");
    colors.add("#54b12f");
    colors.add("#eccd3f");
    colors.add("#306fb2");
    colors.add("#009eb3");

    setImmersiveUi(getWindow().getDecorView());

    new FetchOrderTask().execute();
  }

  /**
   * Wires up the views and reads the theme and country settings. The first timed refresh is posted
   * here, while onResume, which always follows onCreate, does the immediate one.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.food_order_detail);

    System.out.println(" THIS PAGEEEEE $$$$ A");

    handler = new Handler();
    // Posting before the fields below are set does no harm, because the runnable cannot run until
    // this method returns to the main looper.
    handler.postDelayed(refreshTask, 5000);

    this.context = this;
    this.loginPage = new LoginPage();

    this.loginStatus = this.loginPage.getLoginValue(context, "status");

    Log.d("status", this.loginStatus);

    // Get the intent
    Intent intent = getIntent();
    // Expects extras holding order_id and platform. These two fields feed the request URL of every
    // fetch; parseOrderResponse does not change them, because its locals of the same names shadow
    // them.
    Bundle bundle = intent.getExtras();
    orderId = bundle.getString("order_id");
    platform = bundle.getString("platform");

    SharedPreferences sh = this.context.getSharedPreferences("LoginItemUser",Context.MODE_PRIVATE);
    agent = sh.getString("agent", "null");

    SharedPreferences shc =this.context.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
    primaryColor = shc.getString("primary", "null");
    secondaryColor = shc.getString("secondary", "null");
    tertiaryColor = shc.getString("tertiary", "null");
    quaternaryColor = shc.getString("quaternary", "null");
    quinaryColor = shc.getString("quinary", "null");
    buttonColor = shc.getString("button", "null");
    titleColor = shc.getString("title", "null");
    dashboardColor = shc.getString("dashboard", "null");
    navTopColor = shc.getString("nav_top", "null");
    logoColor = shc.getString("logo", "null");
    iconColor = shc.getString("icon", "null");
    toolbarColor = shc.getString("toolbar", "null");
    transparency = shc.getInt("transparent", 0);
    loadCountrySettings();

    Window window = getWindow();
    // Lets the window draw behind the status bar: system bar backgrounds are on, the translucent
    // status flag is off, and no layout limits lets content extend under the bars.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    SharedPreferences sharedPreferences =
        context.getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);
    languageChoice = sharedPreferences.getString("language", "en");
    LocaleHelper.getLanguage(context).equalsIgnoreCase(languageChoice);
    localizedContext = LocaleHelper.updateLocale(context, languageChoice);
    resources = localizedContext.getResources();

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    foodRecycler = findViewById(R.id.rv_food);
    sellerImage = findViewById(R.id.seller_image);

    orderNumText = findViewById(R.id.txtOrderNum);
    destAddressText = findViewById(R.id.txtDestAddress);
    sellerNameText = findViewById(R.id.txtSellerName);
    currencyText = findViewById(R.id.txtCurrency);
    priceText = findViewById(R.id.txtPrice);
    totalPriceText = findViewById(R.id.txtTotalPrice);
    cryTotalText = findViewById(R.id.txtCryTotal);
    imageText = findViewById(R.id.myImageViewText);
    timeText = findViewById(R.id.timeText);
    mainLayout = findViewById(R.id.main_layout);
    // These are the visibilities before any data arrives; parseOrderResponse later changes them
    // according to order type and status.
    imageText.setVisibility(View.GONE);
    timeText.setVisibility(View.VISIBLE);
    statusText = findViewById(R.id.statusText);
    serviceText = findViewById(R.id.txtservice);

    collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
    appBar = findViewById(R.id.appBarLayout);
    progressImage = findViewById(R.id.progress_img);
    progressImage.setVisibility(View.GONE);
    callLayout = findViewById(R.id.layout_for_call);

    pickAddressText = findViewById(R.id.txtPickAddress);
    pickupLayout = findViewById(R.id.pickup_layout);
    deliveryLayout = findViewById(R.id.delivery_layout);
    timeValueText = findViewById(R.id.txttime);
    pickupTimeLayout = findViewById(R.id.pickup_time_layout);

    discountLayout = findViewById(R.id.layout_discount);
    discountPriceText = findViewById(R.id.txtDiscountPrice);
    discountCurrencyText = findViewById(R.id.txtDisCurrency);

    shippingLayout = findViewById(R.id.layout_shipping);
    shippingCurrencyText = findViewById(R.id.txtShipCurrency);
    shippingPriceText = findViewById(R.id.txtShippingPrice);

    // The discount and shipping rows start hidden. They are shown only when a response has a
    // matching total whose value is longer than one character.
    shippingLayout.setVisibility(View.GONE);
    discountLayout.setVisibility(View.GONE);

    callLayout.setOnClickListener(new CallPhoneListener(Food_Order_Details.this));

    backButton = findViewById(R.id.btnBack);

    appBar.addOnOffsetChangedListener(new AppBarOffsetListener(Food_Order_Details.this));

    backButton.setOnClickListener(
        new FinishOnClickListener2(Food_Order_Details.this));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    return true;
  }

  /**
   * Toggles a right-side drawer from the menuRight item. While drawerLayout is null, the tap is
   * still consumed and nothing opens.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.menuRight) {
      if (drawerLayout == null) {
        return true;
      }
      if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
        drawerLayout.closeDrawer(Gravity.RIGHT);
      } else {
        drawerLayout.openDrawer(Gravity.RIGHT);
      }
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Removing the callbacks stops the five-second cycle. Finishing takes the activity off the back
   * stack, so a later visit runs onCreate again.
   */
  @Override
  public void onPause() {
    super.onPause();
    handler.removeCallbacks(refreshTask);
    this.finish();
  }

  /**
   * Request code 100 is the only one handled. A grant shows the update dialog; a denial, or a
   * cancelled request with empty results, shows a toast. Any other code is ignored.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 100:
        {
          if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showUpdateDialog();
          } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
          }
          return;
        }
    }
  }

  /**
   * Refreshes right away each time the screen becomes visible, after a login check when
   * loginStatus is "1".
   */
  @Override
  public void onResume() {
    super.onResume();

    if (loginStatus.equals("1")) {
      checkAgent();
    }

    refreshOrder();
  }

  /**
   * Parses one order-detail response and updates the screen. On status OK it rebuilds
   * this.products and orders and fills the views. A result object with redirect "login" triggers
   * checkAgent instead, and any other failure, including a JSONException from a missing key, shows
   * a dialog. The locals orderId, platform, currency and products shadow fields of the same names.
   */
  public void parseOrderResponse(String json) {

    String render = "";
    String orderId = null,
        time = null,
        status = null,
        orderStatusId = null,
        pickAddress = null,
        destAddress = null,
        sellerId = null,
        sellerName = null,
        sellerImageUrl = null,
        email = null,
        bookingDate = null,
        orderType = null,
        currency = "",
        platform = null,
        driverPhoneNumber = null;

    String status2 = "",
        redirect = "";
    // err and redirect decide what happens after the try: err shows render in a dialog, redirect
    // "login" runs checkAgent, and anything else fills the views.
    boolean err = false;

    Order order;
    ArrayList<OrderProduct> products;

    OrderProduct product;
    ArrayList<ProductOption> options;
    ArrayList<OrderTotal> totals = new ArrayList<>();

    JSONObject response, resultObject, driverObject, storeObject, serviceObject;
    JSONArray productsArray;

    // products
    String productName, productQuantity, productTotalPrice, productUnitPrice;

    // options
    String optionName, optionValue;

    // totals
    JSONArray totalsArray;
    String cal, title, value;

    try {
      response = new JSONObject(json);
      status2 = response.getString("status");

      if (status2.equals("OK")) {
        resultObject = response.getJSONObject("result");

        // Each OK response replaces the previous products and orders rather than adding to them.
        orders.clear();
        this.products.clear();

        JSONObject currencyObject=resultObject.getJSONObject("currency");
        currency=currencyObject.getString("symbol");
        platform = resultObject.getString("platform");
        orderId = resultObject.getString("order_id");
        orderStatusId = resultObject.getString("order_status_id");
        status = resultObject.getString("status");
        destAddress = resultObject.getString("dest_address");
        pickAddress = resultObject.getString("pickup_address");

        // store object
        storeObject = resultObject.getJSONObject("store");
        sellerId = storeObject.getString("seller_id");
        sellerName = storeObject.getString("name");
        sellerImageUrl = storeObject.getString("image");
        email = storeObject.getString("email");

        serviceObject = resultObject.getJSONObject("service");
        bookingDate = serviceObject.getString("booking_date");
        time = serviceObject.getString("time");
        orderType = serviceObject.getString("type");

        // The driver value is parsed as an object only when its string form contains "firstname".
        // A driver given as, for example, an empty array or a plain string lacks that text, so
        // driverPhoneNumber stays null.
        if (resultObject.has("driver")) {
          if (resultObject.getString("driver").contains("firstname")) {
            driverObject = resultObject.getJSONObject("driver");
            // getString returns a JSON null as the text "null". That is why the call-button check
            // below compares against that text as well as against null.
            driverPhoneNumber = driverObject.getString("telephone");
          }
        }

        // get product array
        products = new ArrayList<>();
        productsArray = resultObject.getJSONArray("product");
        for (int i = 0; i < productsArray.length(); i++) {
          JSONObject productObject = productsArray.getJSONObject(i);

          productName = productObject.getString("name");
          productTotalPrice = productObject.getString("total_price");
          productQuantity = productObject.getString("quantity");
          productUnitPrice = productObject.getString("unit_price");

          options = new ArrayList<>();

          // The same kind of test applies to options: the option array is read only when its
          // string form contains "value". An empty array "[]" or a plain string therefore gives
          // the product an empty option list.
          if (productObject.getString("option").contains("value")) {
            JSONArray optionArray = productObject.getJSONArray("option");

            for (int j = 0; j < optionArray.length(); j++) {
              JSONObject optionObject = optionArray.getJSONObject(j);

              optionName = optionObject.getString("name");
              optionValue = optionObject.getString("value");

              ProductOption option = new ProductOption();
              option.setName(optionName);
              option.setValue(optionValue);
              options.add(option);
            }
          }

          product = new OrderProduct();
          product.setName(productName);
          product.setTotalPrice(productTotalPrice);
          product.setOptions(options);
          product.setQuantity(productQuantity);
          product.setUnitPrice(productUnitPrice);
          // Each product goes both into the local list attached to the Order and into
          // this.products, which is the list the adapter displays.
          products.add(product);
          this.products.add(product);
        }

        // get order total price
        ArrayList<OrderTotal> orderTotals = new ArrayList<>();
        totalsArray = resultObject.getJSONArray("totals");
        for (int i = 0; i < totalsArray.length(); i++) {
          JSONObject totalObject = totalsArray.getJSONObject(i);

          cal = totalObject.getString("code");
          title = totalObject.getString("title");
          value = totalObject.getString("value");

          OrderTotal total = new OrderTotal();
          total.setCode(cal);
          total.setTitle(title);
          total.setValue(value);
          orderTotals.add(total);
          // orderTotals belongs to the Order object, while totals is the list that the summary
          // loops below read.
          totals.add(total);
        }

        order = new Order();
        order.setPlatform(platform);
        order.setOrderId(orderId);
        order.setStatus(status);
        order.setBookingDate(bookingDate);
        order.setTime(time);
        order.setSellerId(sellerId);
        order.setDestAddress(destAddress);
        order.setSellerName(sellerName);
        order.setEmail(email);
        order.setCurrency(currency);
        order.setTotals(orderTotals);
        order.setProducts(products);
        orders.add(order);

      } else {

        // getString returns the result's text even when it is an object, so the leading brace
        // decides whether to look for a redirect. For example, a result of {"redirect":"login"}
        // sets redirect. A plain-text result leaves redirect empty and leads to an error dialog.
        // An object without a redirect key throws and lands in the catch.
        if (response.getString("result").startsWith("{")) {
          JSONObject responseObject = response.getJSONObject("result");
          redirect = responseObject.getString("redirect");
        }
        // A login redirect is not treated as an error: err stays false, and the code after the try
        // runs checkAgent instead of filling views. Any other non-OK reply shows the server's
        // message, or the status text when no message is given.
        if (!redirect.equals("login")) {
          err = true;
          render = response.optString("message", status2);
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      err = true;
      // render starts empty, so the dialog shows only the exception text, such as the message
      // naming a missing key.
      render += e.getMessage() + " \n ";
    }

    if (err) {
      showMessage(render);
    } else {

      if (redirect.equals("login")) {
        checkAgent();
      } else {

        // On this path every local except driverPhoneNumber came from getString and is non-null.
        // The equalsIgnoreCase calls on orderType, orderStatusId and platform below therefore
        // never meet null.
        orderNumText.setText(orderId);
        sellerNameText.setText(sellerName);
        destAddressText.setText(destAddress);
        pickAddressText.setText(pickAddress);
        currencyText.setText(currency);
        cryTotalText.setText(currency);
        discountCurrencyText.setText(currency);
        shippingCurrencyText.setText(currency);

        this.telephone = driverPhoneNumber;

        timeText.setText(time);
        timeValueText.setText(time);

        // Any type other than delivery, including dine_in, is labelled Pickup here, while the
        // layout choice further down treats dine_in separately.
        if (orderType.equalsIgnoreCase("delivery")) {
          serviceText.setText("Delivery");
        } else {
          serviceText.setText("Pickup");
        }

        // The adapter wraps this.products itself. When there are no products, the recycler keeps
        // whatever layout manager and adapter it already had.
        productAdapter = new ProductAdapter(context, this.products);

        if (this.products.size() > 0) {
          foodRecycler.setLayoutManager(new LinearLayoutManager(context));
          foodRecycler.setAdapter(productAdapter);
        }

        System.out.println("The tel phone: " + this.telephone);

        // Each summary row takes its value from the total whose code matches, compared without
        // case. If two totals share a code, the later one wins, because each match overwrites the
        // text.
        for (int i = 0; i < totals.size(); i++) {
          OrderTotal orderTotal = totals.get(i);

          if (orderTotal.getCode().equalsIgnoreCase("sub_total")) {
            priceText.setText(orderTotal.getValue());
          }
        }

        for (int i = 0; i < totals.size(); i++) {
          OrderTotal orderTotal = totals.get(i);

          if (orderTotal.getCode().equalsIgnoreCase("discount")) {
            // A value must be longer than one character for the row to show. For example, "0" or
            // an empty string keeps it hidden, while "-3.00" shows it.
            if (orderTotal.getValue().length() > 1) {
              discountLayout.setVisibility(View.VISIBLE);
              discountPriceText.setText(orderTotal.getValue());
            }
          }
        }

        for (int i = 0; i < totals.size(); i++) {
          OrderTotal orderTotal = totals.get(i);

          if (orderTotal.getCode().equalsIgnoreCase("shipping")) {
            if (orderTotal.getValue().length() > 1) {
              shippingLayout.setVisibility(View.VISIBLE);
              shippingPriceText.setText(orderTotal.getValue());
            }
          }
        }

        for (int i = 0; i < totals.size(); i++) {
          OrderTotal orderTotal = totals.get(i);

          if (orderTotal.getCode().equalsIgnoreCase("total")) {
            totalPriceText.setText(orderTotal.getValue());
          }
        }

        // delivery shows the destination block, pickup shows the pickup address and time, and any
        // other type, such as dine_in, hides all three.
        if (orderType.equalsIgnoreCase("delivery")) {
          deliveryLayout.setVisibility(View.VISIBLE);
          pickupLayout.setVisibility(View.GONE);
          pickupTimeLayout.setVisibility(View.GONE);
        } else if (orderType.equalsIgnoreCase("pickup")) {
          pickupLayout.setVisibility(View.VISIBLE);
          deliveryLayout.setVisibility(View.GONE);
          pickupTimeLayout.setVisibility(View.VISIBLE);
        } else {
          pickupLayout.setVisibility(View.GONE);
          deliveryLayout.setVisibility(View.GONE);
          pickupTimeLayout.setVisibility(View.GONE);
        }

        System.out.println("The status order in here: " + status);

        // pickup and dine_in get the same treatment. The seller image loads through Picasso,
        // fitted and centered, with a placeholder while loading and the progress drawable on
        // failure, and the time, call, caption and status views are hidden.
        if (orderType.equalsIgnoreCase("pickup")) {
          com.squareup.picasso.RequestCreator picasso = com.squareup.picasso.Picasso.with(context).load(sellerImageUrl);
          picasso.fit();
          picasso.centerInside();
          picasso.placeholder(R.drawable.img_placeholder);
          picasso.error(R.drawable.progress_animation);
          picasso.into(sellerImage);
          timeText.setVisibility(View.GONE);
          callLayout.setVisibility(View.GONE);
          imageText.setVisibility(View.GONE);
          statusText.setVisibility(View.GONE);

        } else if (orderType.equalsIgnoreCase("dine_in")) {
          com.squareup.picasso.RequestCreator picasso = com.squareup.picasso.Picasso.with(context).load(sellerImageUrl);
          picasso.fit();
          picasso.centerInside();
          picasso.placeholder(R.drawable.img_placeholder);
          picasso.error(R.drawable.progress_animation);
          picasso.into(sellerImage);
          timeText.setVisibility(View.GONE);
          callLayout.setVisibility(View.GONE);
          imageText.setVisibility(View.GONE);
          statusText.setVisibility(View.GONE);
        } else {

          // Other types follow the status id. This first chain picks the base image and caption,
          // and the chains below set the call button and may replace the caption and animation.
          // For example, status "22" takes the last branch here (Schedule For, ok_gif), then shows
          // the call button if a driver phone is known, then replaces the text and loads gif_motor
          // into the same ImageView.
          if (orderStatusId.equalsIgnoreCase("23")) {

            com.squareup.picasso.RequestCreator picasso = com.squareup.picasso.Picasso.with(context).load(sellerImageUrl);
            picasso.fit();
            picasso.centerInside();
            picasso.placeholder(R.drawable.img_placeholder);
            picasso.error(R.drawable.progress_animation);
            picasso.into(sellerImage);
            timeText.setVisibility(View.GONE);
          } else if (orderStatusId.equalsIgnoreCase("20")) {
            imageText.setVisibility(View.VISIBLE);
            imageText.setText("Estimate arrive time");
            timeText.setText(time);
            progressImage.setVisibility(View.VISIBLE);
            // This reads the activity's own resources, not the localized resources field; only a
            // color is fetched, so the locale makes no difference.
            sellerImage.setBackgroundColor(getResources().getColor(R.color.white));
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.food_gif)).into(progressImage);
          } else {
            imageText.setVisibility(View.VISIBLE);
            imageText.setText("Schedule For");
            timeText.setText(time);
            progressImage.setVisibility(View.VISIBLE);
            sellerImage.setBackgroundColor(getResources().getColor(R.color.white));
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.ok_gif)).into(progressImage);
          }

          // The call button is hidden for statuses 23, 17, 2 and 20. For any other status it
          // appears only when the driver phone is present and is neither empty nor the text
          // "null".
          if (orderStatusId.equalsIgnoreCase("23")
              || orderStatusId.equalsIgnoreCase("17")
              || orderStatusId.equalsIgnoreCase("2")
              || orderStatusId.equalsIgnoreCase("20")) {
            callLayout.setVisibility(View.GONE);
            this.telephone = driverPhoneNumber;
          } else {
            callLayout.setVisibility(View.VISIBLE);
            this.telephone = driverPhoneNumber;
            if (this.telephone != null
                && !this.telephone.equals("null")
                && !this.telephone.equals("")) {
              callLayout.setVisibility(View.VISIBLE);
            } else {
              callLayout.setVisibility(View.GONE);
            }
          }

          // Sets the final status text and animation; a later Glide load into progressImage
          // replaces the one started above. Statuses 5, 24, 21, 22 and 20 change something only
          // for delivery orders. An id not listed here, such as 23, hides both the time and the
          // status text.
          if (orderStatusId.equalsIgnoreCase("17")) {
            statusText.setText("You have successfully create a new order");
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
          } else if (orderStatusId.equalsIgnoreCase("2")) {
            if (platform.equalsIgnoreCase("food")) {
              statusText.setText("The shop is preparing your food");
              timeText.setVisibility(View.VISIBLE);
              timeText.setText(time);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.cooking_gif)).into(progressImage);

            } else {
              statusText.setText("The shop is preparing your order");
              timeText.setVisibility(View.VISIBLE);
              timeText.setText(time);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.packing_gif)).into(progressImage);
            }
          } else if (orderStatusId.equalsIgnoreCase("5")) {

            if (orderType.equalsIgnoreCase("delivery")) {
              statusText.setText("Waiting for rider to collect your order");
              timeText.setVisibility(View.VISIBLE);
              timeText.setText(time);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.packing_gif)).into(progressImage);
            }

          } else if (orderStatusId.equalsIgnoreCase("24")) {

            if (orderType.equalsIgnoreCase("delivery")) {
              statusText.setText("Rider is on the way to the shop");
              timeText.setVisibility(View.VISIBLE);
              // For these rider statuses the time is fixed text rather than the time from the
              // response.
              timeText.setText("20 - 30 minutes");
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.gif_motor)).into(progressImage);
            }

          } else if (orderStatusId.equalsIgnoreCase("21")) {

            if (orderType.equalsIgnoreCase("delivery")) {
              statusText.setText("Rider has collected your order at shop");
              timeText.setText("20 - 40 minutes");
              timeText.setVisibility(View.VISIBLE);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.pickup_gif)).into(progressImage);
            }

          } else if (orderStatusId.equalsIgnoreCase("22")) {

            if (orderType.equalsIgnoreCase("delivery")) {
              statusText.setText("The rider is on the way to your house");
              timeText.setText("20 - 40 minutes");
              timeText.setVisibility(View.VISIBLE);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.gif_motor)).into(progressImage);
            }

          } else if (orderStatusId.equalsIgnoreCase("20")) {

            if (orderType.equalsIgnoreCase("delivery")) {
              statusText.setText("Waiting for rider collect order at shop");
              timeText.setText("20 - 40 minutes");
              timeText.setVisibility(View.VISIBLE);
              com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.raw.packing_gif)).into(progressImage);
            }

          } else {
            timeText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * Shows msg with a single OK button. The window is made not-focusable before show and focusable
   * again right after. This is a common way to let the dialog appear without taking window focus
   * at that moment, which keeps the immersive flags from setImmersiveUi in place. The order of
   * these three calls matters.
   */
  public void showMessage(String msg) {
    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
    builder1.setTitle(" ");
    builder1.setMessage(msg);
    builder1.setNegativeButton("OK", new FoodOrderCancelDialogListener(Food_Order_Details.this));

    AlertDialog alert11 = builder1.create();
    alert11.getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    alert11.show();
    alert11.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  /**
   * Lists order products in cardview_order_product rows, each with a nested list for its options.
   * It keeps the list it is given rather than a copy, so clearing this.products also empties an
   * adapter built earlier.
   */
  public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    Context context;
    ArrayList<OrderProduct> products;

    public ProductAdapter(Context context, ArrayList<OrderProduct> products) {
      this.context = context;
      this.products = products;
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView then never reuses a
     * holder from another position and inflates a fresh row for each product.
     */
    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(context).inflate(R.layout.cardview_order_product, parent, false);
      return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
      final OrderProduct p = products.get(position);

      holder.quantityText.setText(p.getQuantity());
      holder.nameText.setText(p.getName());
      // The currency label here is fixed text, separate from the symbol that parseOrderResponse
      // reads for the summary.
      holder.currencyText.setText("RM");
      holder.priceText.setText(p.getUnitPrice());

      // A new OptionAdapter is built on every bind and stored in the shared optionAdapter field,
      // which ends up holding the adapter of the last bound product. It is attached only when the
      // product has options.
      optionAdapter = new OptionAdapter(Food_Order_Details.this.context, p.getOptions());

      if (p.getOptions().size() > 0) {
        holder.optionsList.setLayoutManager(new LinearLayoutManager(Food_Order_Details.this.context));
        holder.optionsList.setAdapter(optionAdapter);
      }
    }

    @Override
    public int getItemCount() {
      return products.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
      SelectionListener clickListener;
      TextView quantityText, nameText, currencyText, priceText;
      RecyclerView optionsList;

      public ProductViewHolder(View productView) {
        super(productView);

        quantityText = productView.findViewById(R.id.txtQuantity);
        nameText = productView.findViewById(R.id.txtProductName);
        currencyText = productView.findViewById(R.id.txtCurrency);
        priceText = productView.findViewById(R.id.txtPrice);

        optionsList = productView.findViewById(R.id.rv_option);

        productView.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        // Taps are ignored unless a listener has been set.
        if (clickListener != null) {
          clickListener.onSelected(getLayoutPosition());
        }
      }
    }
  }

  /**
   * Lists one product's options in cardview_order_option rows. Like ProductAdapter, it uses the
   * position as the view type and keeps the list it is given. Each option's name goes into the
   * txtQuantity view and its value into txtProductName.
   */
  public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    Context context;
    ArrayList<ProductOption> options;

    public OptionAdapter(Context context, ArrayList<ProductOption> options) {
      this.context = context;
      this.options = options;
    }

    @Override
    public int getItemViewType(int position) {
      return position;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(context).inflate(R.layout.cardview_order_option, parent, false);
      return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
      final ProductOption o = options.get(position);

      holder.quantityText.setText(o.getName());
      holder.nameText.setText(o.getValue());
    }

    @Override
    public int getItemCount() {
      return options.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener{
      SelectionListener clickListener;
      TextView quantityText, nameText;

      public OptionViewHolder(View productView) {
        super(productView);

        quantityText = productView.findViewById(R.id.txtQuantity);
        nameText = productView.findViewById(R.id.txtProductName);

        productView.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        // Taps are ignored unless a listener has been set.
        if (clickListener != null) {
          clickListener.onSelected(getLayoutPosition());
        }
      }
    }
  }

  /**
   * Plain holder for one parsed order. parseOrderResponse fills it and keeps it in orders, while
   * the views are filled from the parser's own locals.
   */
  public class Order {
    ArrayList<OrderProduct> products;
    ArrayList<OrderTotal> totals;
    String orderId,
        status,
        sellerId,
        sellerName,
        bookingDate,
        time,
        email,
        currency,
        destAddress,
        platform;

    public void setBookingDate(String bookingDate) {
      this.bookingDate = bookingDate;
    }

    public void setTime(String time) {
      this.time = time;
    }

    public void setCurrency(String currency) {
      this.currency = currency;
    }

    public void setDestAddress(String destAddress) {
      this.destAddress = destAddress;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public void setSellerName(String sellerName) {
      this.sellerName = sellerName;
    }

    public void setOrderId(String orderId) {
      this.orderId = orderId;
    }

    public void setStatus(String status) {
      this.status = status;
    }

    public void setPlatform(String value) {
      this.platform = value;
    }

    public void setSellerId(String sellerId) {
      this.sellerId = sellerId;
    }

    public void setProducts(ArrayList<OrderProduct> products) {
      this.products = products;
    }

    public void setTotals(ArrayList<OrderTotal> totals) {
      this.totals = totals;
    }
  }

  /**
   * One product line with its options. Prices and quantity stay as the strings from the response,
   * with no numeric parsing.
   */
  public class OrderProduct {
    String name, totalPrice, quantity, unitPrice;
    ArrayList<ProductOption> options;

    public ArrayList<ProductOption> getOptions() {
      return options;
    }

    public String getName() {
      return name;
    }

    public String getQuantity() {
      return quantity;
    }

    public String getUnitPrice() {
      return unitPrice;
    }

    public void setOptions(ArrayList<ProductOption> options) {
      this.options = options;
    }

    public void setQuantity(String quantity) {
      this.quantity = quantity;
    }

    public void setTotalPrice(String totalPrice) {
      this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice) {
      this.unitPrice = unitPrice;
    }

    public void setName(String name) {
      this.name = name;
    }
  }

  /**
   * A name and value pair taken from a product's option array.
   */
  public class ProductOption {
    String name, value;

    public String getName() {
      return name;
    }

    public String getValue() {
      return value;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }

  /**
   * One entry of the totals array; its code decides which summary row, if any, shows its value.
   */
  public class OrderTotal {
    String code, title, value;

    public String getCode() {
      return code;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setValue(String value) {
      this.value = value;
    }

    public void setCode(String code) {
      this.code = code;
    }

    public String getValue() {
      return value;
    }
  }

  /**
   * Builds a non-cancelable loading dialog with a transparent background and the progressdialog
   * layout. It is shown before the content view is set because the dialog builds its default
   * layout on first show, which would replace a view set earlier. A BadTokenException, thrown when
   * the context's window can no longer host a dialog, is swallowed, so the caller still gets the
   * dialog.
   */
  public static ProgressDialog createProgressDialog(Context mContext) {
    ProgressDialog dialog = new ProgressDialog(mContext);
    try {
      dialog.show();
    } catch (WindowManager.BadTokenException e) {

    }
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.progressdialog);
    return dialog;
  }

  /**
   * Hides the navigation bar in sticky immersive mode, where a swipe reveals the bars only
   * briefly; LAYOUT_STABLE keeps the layout from shifting as they come and go. refreshOrder
   * reapplies these flags on every cycle.
   */
  private void setImmersiveUi(View decorView) {
    decorView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  /**
   * Fetches the order detail for the current orderId and platform. Results travel through fields
   * rather than the return value: doInBackground sets responseBody, or hasError with errorMessage,
   * and onPostExecute reads them on the main thread. An AsyncTask can run only once, so
   * refreshOrder creates a new instance per cycle.
   */
  public class FetchOrderTask extends AsyncTask<String, String, String> {
    String responseBody;
    boolean hasError = false;
    String errorMessage = "";
    ProgressDialog loadingDialog;

    @Override
    protected String doInBackground(String... args) {

      getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");

      getSharedPreferences("Selected_location", Context.MODE_PRIVATE).getString("customer_id", "null");

      String urlString =
          "https://shop-backend.example/api/mobileapp/?module=order&action=detail&order_id="
              + orderId
              + "&platform="
              + platform;

      try {
        URL url = new URL(urlString);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");

        // getInputStream throws IOException for HTTP error codes. A 4xx or 5xx reply therefore
        // ends in the catch and reaches the user as an error dialog with the exception message,
        // instead of being parsed.
        int responseCode = con.getResponseCode();
        System.out.println("\nSending 'GET' request to URL : " + urlString);
        System.out.println("Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuilder response1 = new StringBuilder();

        // readLine drops line breaks, so the body is joined into one line. This does not change
        // the meaning of JSON, where newlines are only whitespace.
        while ((inputLine = in.readLine()) != null) {
          response1.append(inputLine);
        }
        in.close();

        // print result
        System.out.println(" result : " + response1.toString());
        responseBody = response1.toString();

      } catch (IOException e) {
        Log.e("error", "cannot fetch data 1");
        hasError = true;
        errorMessage = e.getMessage();
      }

      return null;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is created on the main thread before the background work starts, and
      // onPostExecute dismisses it.
      loadingDialog = createProgressDialog(context);
      loadingDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);

      // onPause finishes the screen, so a reply that comes after the user left finds its window
      // gone or going; nothing more is done on it.
      if (isFinishing()) {
        return;
      }

      loadingDialog.dismiss();

      if (hasError) {
        showMessage(errorMessage);
      } else {
        parseOrderResponse(responseBody);
      }
    }
  }
}
