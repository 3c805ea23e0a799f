package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class DashboardFollowListener implements View.OnClickListener {
    final Dashboard screen;
    final ImageView profilepic_tmp2;
    final TextView txt_username_tmp2;
    final Button btn_follow_tmp2;

    DashboardFollowListener(final Dashboard screen, final ImageView profilepic_tmp2, final TextView txt_username_tmp2, final Button btn_follow_tmp2) {
        this.screen = screen;
        this.profilepic_tmp2 = profilepic_tmp2;
        this.txt_username_tmp2 = txt_username_tmp2;
        this.btn_follow_tmp2 = btn_follow_tmp2;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the remaining time equals the full duration. Otherwise the click is
        // ignored.
        if (screen.paymentValidRemain == screen.paymentValidDuration) {
            // The timer is cancelled even when an empty key means no task is started.
            if (screen.countdownTimer != null) {
                screen.countdownTimer.cancel();
            }
            if (!screen.paymentKey.isEmpty()) {
                screen.new PaymentQrTask(screen.paymentKey, profilepic_tmp2, txt_username_tmp2, btn_follow_tmp2).execute();
            }
        }
    }
}
