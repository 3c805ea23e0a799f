/*
 * Click handler that returns from the Lucky_History screen to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LuckyHistoryHomeListener implements View.OnClickListener{
    final Lucky_History history;
     LuckyHistoryHomeListener(Lucky_History history){
        this.history=history;
    }
    @Override
    public void onClick(View v) {
        Intent mm = new Intent(history.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing Home_C3 and drops the screens above it.
        mm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        history.startActivity(mm);
    }
}
