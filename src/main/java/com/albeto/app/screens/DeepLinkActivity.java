/*
 * Acts as a launch trampoline. When it starts a fresh task, it forwards its own intent, with that
 * intent's data and extras, to PaymentSDK in a cleared new task. In every case it finishes itself
 * at once.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent homeIntent = getIntent();
            // NEW_TASK together with CLEAR_TASK empties the task before PaymentSDK starts, so
            // PaymentSDK becomes its root.
            homeIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.setClass(this, PaymentSDK.class);
            startActivity(homeIntent);
            finish();
        } else {
            finish();
        }
    }
}
