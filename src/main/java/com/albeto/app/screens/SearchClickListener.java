/*
 * Click handler that starts a redirect-code check for the trimmed text in the code field; blank or
 * whitespace-only input starts nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final Home_KeyCode_Custom keyCodePage;

    SearchClickListener(Home_KeyCode_Custom keyCodePage) {
        this.keyCodePage = keyCodePage;
    }

    @Override
    public void onClick(View v) {
        String keyCode = this.keyCodePage.codeInput.getText().toString().trim();
        if (!keyCode.isEmpty()) {
            // Each click builds a new task instance, since an AsyncTask can run only once.
            this.keyCodePage.new CheckRedirectCodeTask(keyCode).execute(new String[0]);
        }
    }
}
