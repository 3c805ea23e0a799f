/*
 * Runs the pay-with-rewards checkout for one stored order. onCreate fills the screen from the
 * "CartItem" preferences and starts a PayRewardTask. That task's reply sets payRewardId,
 * walletBalance, telephone and the method list that PaymentMethodAdapter shares. PaymentTask later
 * posts payRewardId with the credit, OTP and chosen method, so a PayRewardTask must have succeeded
 * before it. Its reply either passes card parameters on through the "Params" preferences or
 * returns to the order list. Both tasks go through post, which adds the stored agent to the
 * gateway URL, and report failures through showError or a toast of the gateway's message.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

/**
 * Pay with rewards, opened by FO_Cart_Detail's PayWithRewardsTask. It reads the order that task
 * stored in the "CartItem" preferences, asks the payment gateway for the customer's reward wallet
 * and payment methods (the gateway sends an OTP to the customer's phone), and pays with the typed
 * reward credit plus the chosen method for the rest. A rest left to pay goes on to PaymentSDK.
 */
public class FO_Webview_Payreward extends AppCompatActivity {

    // The order values FO_Cart_Detail writes to "CartItem", all sent on to the gateway.
    static final String[] CART_KEYS = {"agent", "provider", "code", "key", "seller_id", "c3_company_id", "order_id",
            "order_status", "currency", "sales_amount", "shipping_amount", "commission_rate", "commission_amount",
            "total_amount", "payment_type"};

    /**
     * The activity itself, used for dialogs, toasts, intents and the adapter's inflater.
     */
    Context context;
    /**
     * Read again on every request, so each task sends the order values as they are stored at that
     * moment.
     */
    SharedPreferences cartItem;
    /**
     * The reward credit to spend and the OTP the gateway sent; changes to creditInput go to
     * PayrewardTextWatcher.
     */
    EditText creditInput, otpInput;
    /**
     * priceView and totalPriceView both start at the stored total_amount; balanceView fills in
     * once a PayRewardTask succeeds.
     */
    TextView priceView, totalPriceView, balanceView, phoneView;
    RecyclerView methodList;
    PaymentMethodAdapter methodAdapter;
    /**
     * PaymentMethodAdapter holds a reference to this same list, so it must be cleared and refilled
     * in place, never reassigned.
     */
    ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    /**
     * Rebuilt each time showPhoneDialog opens, in the same order as the spinner rows, so a spinner
     * position indexes it directly.
     */
    ArrayList<CountryCode> countryCodes = new ArrayList<>();
    /**
     * Set only from a successful PayRewardTask reply; 0 until then.
     */
    double walletBalance = 0;
    boolean paymentSelected = false;
    /**
     * payRewardId stays empty until the first OK reply gives the record id, and every later task
     * sends it back. countryCode starts empty, and telephone starts from the stored order.
     */
    String selectedPaymentId = "", selectedMethod = "", payRewardId = "", countryCode = "", telephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fo_webview_payreward);
        context = this;
        // The preference file name must match the one the cart screen writes, or every value below
        // falls back to its default.
        cartItem = getSharedPreferences("CartItem", MODE_PRIVATE);
        telephone = cartItem.getString("telephone", "");

        creditInput = findViewById(R.id.etCredit);
        otpInput = findViewById(R.id.etOtp);
        priceView = findViewById(R.id.txtPrice);
        totalPriceView = findViewById(R.id.txtTotalPrice);
        balanceView = findViewById(R.id.txtBalance);
        phoneView = findViewById(R.id.txtPhone);
        methodList = findViewById(R.id.rv_payment);

        ((TextView) findViewById(R.id.txtCurrency)).setText(cartItem.getString("currency", ""));
        // total_amount is shown as the stored text, "0" when it is absent.
        totalPriceView.setText(cartItem.getString("total_amount", "0"));
        // The price starts equal to the full total, before any credit is typed.
        priceView.setText(totalPriceView.getText().toString());
        phoneView.setText(telephone);

        // The adapter is attached before the first task runs, so the reply only needs
        // notifyDataSetChanged.
        methodAdapter = new PaymentMethodAdapter();
        methodList.setLayoutManager(new LinearLayoutManager(context));
        methodList.setAdapter(methodAdapter);

        // Each listener gets this activity, so it can reach the fields and start the tasks
        // declared here.
        creditInput.addTextChangedListener(new PayrewardTextWatcher(this));
        findViewById(R.id.btnPhone).setOnClickListener(new PayRewardClickListener(this));
        findViewById(R.id.btnOtp).setOnClickListener(new PayRewardExecuteListener(this));
        findViewById(R.id.btnPay).setOnClickListener(new PayRewardClickListener2(this));

        // The first request goes out at once with an empty record id, the stored phone and an
        // empty country code.
        new PayRewardTask().execute();
    }

    /**
     * Asks for another phone number (with its country code) to send the OTP to.
     */
    final void showPhoneDialog() {
        // Inflated with no parent because the Dialog supplies the window; root layout params in
        // the XML are therefore not applied.
        View layout = getLayoutInflater().inflate(R.layout.popup_phone, null);
        TextView title = layout.findViewById(R.id.txtBigTitle);
        Spinner spinner = layout.findViewById(R.id.spinner_countrycode);
        TextView phoneInput = layout.findViewById(R.id.etTelNo);
        Button submit = layout.findViewById(R.id.btnSubmit);
        title.setText("Update Phone");

        // Cleared first so that reopening the dialog does not append the list a second time.
        countryCodes.clear();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> dialCodes = new ArrayList<>();
        // Stays 0, the first row, when no entry is named Malaysia or when parsing fails before
        // that entry is reached.
        int malaysiaIndex = 0;
        try {
            // The country list is JSON held in a string resource, under "countrycodes", with each
            // entry carrying name and dial_code.
            JSONArray list = new JSONObject(getString(R.string.CountryCodes)).getJSONArray("countrycodes");
            for (int i = 0; i < list.length(); i++) {
                JSONObject country = list.getJSONObject(i);
                CountryCode item = new CountryCode(country.getString("name"), country.getString("dial_code"));
                countryCodes.add(item);
                // A row reads "name (+code)" and the parallel list holds just "+code"; for
                // example, dial_code "44" gives "(+44)" in the row and "+44" in dialCodes.
                names.add(item.name + " (+" + item.dialCode + ")");
                dialCodes.add("+" + item.dialCode);
                if (item.name.equals("Malaysia")) {
                    malaysiaIndex = i;
                }
            }
        } catch (JSONException e) {
            // A parse error keeps the entries read before it, so the spinner can show a partial
            // list.
            e.printStackTrace();
        }
        spinner.setAdapter(new TextListAdapter(context, R.layout.spinner_item, names, dialCodes));
        // Preselects the default row; choices are reported to PayrewardSpinnerListener.
        spinner.setSelection(malaysiaIndex);
        spinner.setOnItemSelectedListener(new PayrewardSpinnerListener(this));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(true);
        dialog.show();
        // The submit listener receives the phone field and the dialog along with the activity.
        submit.setOnClickListener(new PayRewardConfirmListener(this, phoneInput, dialog));
    }

    /**
     * One OK button handled by PayrewardCancelListener; the text is often an exception message
     * from a task.
     */
    public void showError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton("OK", new PayrewardCancelListener(this));
        builder.create().show();
    }

    /**
     * Posts a form body to the gateway's pay-with-rewards API and returns the reply text.
     */
    final String post(String action, String body) throws IOException {
        // The agent goes in the query string, as the text "null" when none is stored.
        String agent = cartItem.getString("agent", "null");
        URL url = new URL("https://gateway.example/payment/api.php?action=" + action + "&agent=" + agent);
        // Only spaces are escaped here; the callers pass each value through FO_Home.encode while
        // building the body.
        body = body.replace(" ", "%20");
        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            // Content-Length counts UTF-8 bytes, not characters, so text outside ASCII is sized
            // correctly.
            connection.setRequestProperty("Content-Length", Integer.toString(body.getBytes(Charset.forName("UTF-8")).length));
            connection.setDoOutput(true);
            // The stream is closed in finally, so a write that fails still releases it.
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            try {
                wr.write(body.getBytes(Charset.forName("UTF-8")));
                wr.flush();
            } finally {
                wr.close();
            }
            // getResponseCode completes the exchange; on an error status getInputStream below
            // throws IOException, which the tasks report as a failure.
            System.out.println("Sending 'POST' request to URL : " + url + " Response Code : " + connection.getResponseCode());
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            try {
                String line;
                // readLine drops line breaks, so the reply is joined into one line; JSON parsing
                // does not depend on them.
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
            } finally {
                in.close();
            }
            System.out.println("Result : " + response);
            return response.toString();
        } finally {
            // disconnect runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Opens the pay-reward record for the order (the first call) and has the gateway send the OTP
     * to the given phone. The reply gives the record id, the wallet balance and the payment methods.
     */
    public class PayRewardTask extends AsyncTask<String, String, String> {
        /**
         * The values sent; rewardId is then replaced by the id the reply gives.
         */
        String rewardId, phone, code;
        boolean failed = false;
        /**
         * failed marks an I/O or JSON error, while status and message are the gateway's own reply
         * fields.
         */
        String errorMessage = "", message = "", status = "";
        /**
         * Filled off the main thread and copied into the activity only in onPostExecute.
         */
        double balance;
        String phoneShown;
        ArrayList<PaymentMethod> methods = new ArrayList<>();

        /**
         * Sends the activity's current record id, phone and country code; the three-argument form
         * sends another phone.
         */
        public PayRewardTask() {
            this(payRewardId, telephone, countryCode);
        }

        public PayRewardTask(String rewardId, String phone, String code) {
            this.rewardId = rewardId;
            this.phone = phone;
            this.code = code;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Each value goes through FO_Home.encode, and post then escapes any spaces that
            // remain.
            String body = "&pay_reward_id=" + FO_Home.encode(rewardId) + "&tel_no=" + FO_Home.encode(phone) + "&country_code=" + FO_Home.encode(code);
            // Every CART_KEYS value is appended in array order, as "" when it is missing from the
            // preferences.
            for (String key : CART_KEYS) {
                body += "&" + key + "=" + FO_Home.encode(cartItem.getString(key, ""));
            }
            try {
                JSONObject reply = new JSONObject(post("payreward", body));
                // getString throws when status is missing, which counts as a failure; message is
                // optional and "" when absent.
                status = reply.getString("status");
                message = reply.optString("message");
                if (status.equals("OK")) {
                    JSONObject result = reply.getJSONObject("result");
                    rewardId = result.getString("pay_reward_id");
                    balance = result.getDouble("wallet_balance");
                    phoneShown = result.getString("telephone");
                    // Each method needs payment_id and name; one missing field throws, and
                    // onPostExecute then shows the error without using the partial list.
                    JSONArray list = result.getJSONArray("payment_method");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject method = list.getJSONObject(i);
                        methods.add(new PaymentMethod(method.getString("payment_id"), method.getString("name")));
                    }
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data " + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // An error is checked first; a non-OK status only shows its message and leaves the
            // earlier record, balance and methods as they were.
            if (failed) {
                showError(errorMessage);
            } else if (!status.equals("OK")) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                // Applied on the main thread; because telephone takes the gateway's number, a
                // later PayRewardTask() sends that number.
                payRewardId = rewardId;
                walletBalance = balance;
                telephone = phoneShown;
                phoneView.setText(phoneShown);
                balanceView.setText(String.valueOf(balance));
                // Refilled in place because the adapter reads this same list.
                paymentMethods.clear();
                paymentMethods.addAll(methods);
                methodAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pays the order: the reward credit (checked with the OTP) and, for the rest, the chosen
     * payment method. When the gateway leaves an amount to the card gateway, it returns the
     * MOLPay parameters, which PaymentSDK reads from the "Params" preferences.
     */
    public class PaymentTask extends AsyncTask<String, String, String> {
        boolean useCredit;
        String credit, otp, paymentId, price, method;
        boolean failed = false;
        String errorMessage = "", message = "", status = "";
        /**
         * Stays null when the OK reply has no params object.
         */
        JSONObject params;

        /**
         * price is sent as amount and method as payment_selected.
         */
        public PaymentTask(boolean useCredit, String credit, String otp, String paymentId, String price, String method) {
            this.useCredit = useCredit;
            this.credit = credit;
            this.otp = otp;
            this.paymentId = paymentId;
            this.price = price;
            this.method = method;
        }

        @Override
        protected String doInBackground(String... strings) {
            // payRewardId is read from the activity when the task runs, so it must already hold
            // the id from a PayRewardTask; use_credit is "1" or "0".
            String body = "&pay_reward_id=" + FO_Home.encode(payRewardId) + "&use_credit=" + (useCredit ? "1" : "0") + "&credit=" + FO_Home.encode(credit)
                    + "&otp=" + FO_Home.encode(otp) + "&payment_id=" + FO_Home.encode(paymentId) + "&amount=" + FO_Home.encode(price) + "&payment_selected=" + FO_Home.encode(method);
            try {
                JSONObject reply = new JSONObject(post("payreward_confirm", body));
                status = reply.getString("status");
                message = reply.optString("message");
                if (status.equals("OK")) {
                    // optJSONObject gives null when params is absent or not an object, which leads
                    // to the order-list branch below.
                    params = reply.getJSONObject("result").optJSONObject("params");
                }
            } catch (IOException | JSONException e) {
                Log.e("error", "cannot fetch data " + e);
                failed = true;
                errorMessage = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (failed) {
                showError(errorMessage);
            } else if (!status.equals("OK")) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else if (params != null) {
                // Every params entry is written as text through optString; keys already in
                // "Params" that this reply lacks are kept.
                SharedPreferences.Editor editor = getSharedPreferences("Params", MODE_PRIVATE).edit();
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    editor.putString(key, params.optString(key));
                }
                // apply writes to disk later, but the new values are visible in memory at once to
                // PaymentSDK reading the same preferences.
                editor.apply();
                startActivity(new Intent(context, PaymentSDK.class));
                // finish takes this screen off the back stack once the card step starts.
                finish();
            } else {
                // When the reply carries no params, the gateway's message is shown and the order
                // list opens.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, Food_Order_List.class);
                // CLEAR_TOP removes the screens above an existing order list, and NEW_TASK is
                // allowed here because context is this activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * One country row; dialCode holds dial_code as read, without the "+" that showPhoneDialog adds
     * for display.
     */
    public class CountryCode {
        String name, dialCode;

        CountryCode(String name, String dialCode) {
            this.name = name;
            this.dialCode = dialCode;
        }

        public String getDialCode() {
            return dialCode;
        }
    }

    /**
     * One method from the gateway reply; name is the text the list shows.
     */
    public class PaymentMethod {
        String paymentId, name;

        PaymentMethod(String paymentId, String name) {
            this.paymentId = paymentId;
            this.name = name;
        }

        public String getPaymentId() {
            return paymentId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The gateway's payment methods; the tapped row shows its indicator and becomes the method.
     */
    public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.HomeIconViewHolder> {
        /**
         * Keeps the activity's own list, so a refill by PayRewardTask appears after
         * notifyDataSetChanged.
         */
        FO_Webview_Payreward payreward = FO_Webview_Payreward.this;
        ArrayList<PaymentMethod> paymentMethods = payreward.paymentMethods;
        /**
         * Only the row at this position shows its indicator; -1 shows none.
         */
        int selectedPosition = -1;


        @Override
        public HomeIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HomeIconViewHolder(LayoutInflater.from(context).inflate(R.layout.cv_payreward_method, parent, false));
        }

        @Override
        public void onBindViewHolder(HomeIconViewHolder holder, int position) {
            holder.nameText.setText(paymentMethods.get(position).getName());
            // GONE rather than INVISIBLE, so unselected rows keep no space for the icon.
            holder.selectedIndicator.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return paymentMethods.size();
        }

        public class HomeIconViewHolder extends RecyclerView.ViewHolder {
            /**
             * Kept so the click listener can reach the adapter through the holder.
             */
            PaymentMethodAdapter adapter = PaymentMethodAdapter.this;
            TextView nameText;
            ImageView selectedIndicator;

            public HomeIconViewHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.txtName);
                selectedIndicator = view.findViewById(R.id.img_selected);
                // Set once per holder when it is created, not on each bind, so a recycled holder
                // keeps the same listener.
                view.setOnClickListener(new PaymentRewardItemClickListener(this));
            }
        }
    }
}
