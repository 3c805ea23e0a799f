/*
 * Click handler that returns to the home activity. If a home instance is already in the task,
 * CLEAR_TOP with SINGLE_TOP reuses it and closes the activities above it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReferralGameHomeClickListener implements View.OnClickListener {
    final ReferralGame game;

    ReferralGameHomeClickListener(ReferralGame referralGame) {
        game = referralGame;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(game.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        game.startActivity(intent);
    }
}
