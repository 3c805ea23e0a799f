/*
 * Counts down a voucher's remaining time and writes whole days and leftover hours into the view
 * holder on each tick.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class VoucherCountdownTimer extends CountDownTimer {
    private final Voucher_List_Similar_V2.VoucherAdapter.VoucherViewHolder holder;

    VoucherCountdownTimer(Voucher_List_Similar_V2.VoucherAdapter.VoucherViewHolder holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 90,000,000 ms left gives day = 1 and hour = 25 % 24 = 1.
        long second = (millisUntilFinished / 1000) % 60;
        long minute = (millisUntilFinished / (1000 * 60)) % 60;
        long hour = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        long day = (millisUntilFinished / (1000 * 60 * 60 * 24));

        // Only the day and hour values are written to the holder.
        holder.daysText.setText(day + "");
        holder.hoursText.setText(hour + "");
    }

    /**
     * Nothing is reset at the end, so the last values written stay on screen.
     */
    @Override
    public void onFinish() {
    }
}
