/*
 * Returns from the language selection screen to Home_C3 when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LanguageSelectionHomeClickListener implements View.OnClickListener {
    final Language_Selection selectionScreen;

    LanguageSelectionHomeClickListener(Language_Selection selectionScreen) {
        this.selectionScreen = selectionScreen;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(selectionScreen.activityContext, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing Home_C3 forward and removes the screens
        // above it, rather than starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        selectionScreen.startActivity(intent);
    }
}
