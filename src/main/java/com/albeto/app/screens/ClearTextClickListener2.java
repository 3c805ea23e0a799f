/*
 * Click handler that empties the codeInput field of its Home_KeyCode_Custom activity by setting
 * its text to an empty string.
 */
package com.albeto.app.screens;

import android.view.View;

class ClearTextClickListener2 implements View.OnClickListener {
    final Home_KeyCode_Custom keyCodeActivity;

    ClearTextClickListener2(Home_KeyCode_Custom home_KeyCode_Custom) {
        this.keyCodeActivity = home_KeyCode_Custom;
    }

    @Override
    public void onClick(View view) {
        this.keyCodeActivity.codeInput.setText("");
    }
}
