package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileFollowListener implements View.OnClickListener {
    final UserProfile_Activity screen;
    final ImageView profilepic_tmp2;
    final TextView txt_username_tmp2;
    final Button btn_follow_tmp2;

    ProfileFollowListener(final UserProfile_Activity screen, final ImageView profilepic_tmp2, final TextView txt_username_tmp2, final Button btn_follow_tmp2) {
        this.screen = screen;
        this.profilepic_tmp2 = profilepic_tmp2;
        this.txt_username_tmp2 = txt_username_tmp2;
        this.btn_follow_tmp2 = btn_follow_tmp2;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the remaining time equals the full duration. Any other value makes the
        // click do nothing.
        if (screen.paymentQrRemain == screen.paymentQrDuration) {
            // The timer is cancelled even when no task follows because the key is empty.
            if (screen.countdownTimer != null) {
                screen.countdownTimer.cancel();
            }
            if (!screen.paymentQrKey.isEmpty()) {
                screen.new PaymentQrTask(screen.paymentQrKey, profilepic_tmp2, txt_username_tmp2, btn_follow_tmp2).execute();
            }
        }
    }
}
