/*
 * Finishes the referral game activity on click, returning to the screen below it on the back
 * stack.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Closes the referral game activity.
 */
final class ReferralCloseListener implements View.OnClickListener {
    final ReferralGame game;

    ReferralCloseListener(ReferralGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        game.finish();
    }
}
