/*
 * Countdown for Voucher_Details_V2 that shows the whole days and the leftover hours on each tick.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class VoucherCountdownTimer2 extends CountDownTimer {
    final Voucher_Details_V2 screen;
    VoucherCountdownTimer2(Voucher_Details_V2 screen, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.screen = screen;
    }
    @Override
    public void onTick(long millisUntilFinished) {

        // Remaining time is split into units. For example, 90,000,000 ms is 90,000 s, 1,500 min
        // and 25 h, so days shows 1 and hours shows 25 % 24 = 1.
        long seconds = millisUntilFinished / 1000;
        long minutes = seconds / 60;
        long hours   = minutes / 60;
        long days    = (hours / 24) ;

        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 24;

        screen.daysText.setText(""+days);
        screen.hoursText.setText(""+hours);
    }
    @Override
    public void onFinish() {
    }
}
