// Stand-in for the MOLPay payment SDK's MOLPayActivity (com.molpay:molpay-mobile-xdk-android; no registry
// serves it). It takes no payment: opened with the "paymentDetails" map, it answers at once with a
// cancelled transaction ({"Error": ...} in "transactionResult"). Only a test's own call to
// answerNext() makes the next opening report the result the test hands in (e.g. a paid one).
package com.molpay.molpayxdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MOLPayActivity extends Activity {

    private static String nextAnswer;

    /** For tests only: the transactionResult JSON the next opening answers with. */
    public static synchronized void answerNext(String transactionResult) {
        nextAnswer = transactionResult;
    }

    private static synchronized String takeAnswer() {
        String answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String answer = takeAnswer();
        if (answer == null) {
            JSONObject cancelled = new JSONObject();
            try {
                cancelled.put("Error", "Payment cancelled");
                Object details = getIntent().getSerializableExtra("paymentDetails");
                if (details instanceof Map) {
                    Object orderId = ((Map<?, ?>) details).get("mp_order_ID");
                    cancelled.put("order_id", orderId == null ? JSONObject.NULL : String.valueOf(orderId));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            answer = cancelled.toString();
        }
        setResult(RESULT_OK, new Intent().putExtra("transactionResult", answer));
        finish();
    }
}
