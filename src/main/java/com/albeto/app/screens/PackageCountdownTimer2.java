/*
 * Countdown timer for a membership package row that shows the remaining days and hours on each
 * tick and does nothing when it ends.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;

class PackageCountdownTimer2 extends CountDownTimer {
    final Membership_Package_List_More.ProductAdapter.ProductViewHolder holder;

    PackageCountdownTimer2(Membership_Package_List_More.ProductAdapter.ProductViewHolder holder, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.holder = holder;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are split into whole seconds first; e.g. 90061000 ms gives
        // 90061 s, which is 1 day, 1 hour, 1 minute and 1 second.
        long seconds = millisUntilFinished / 1000 % 60;
        long minutes = (millisUntilFinished / 1000 % 3600) / 60;
        long hours = (millisUntilFinished / 1000 % 86400) / 3600;
        long days = (millisUntilFinished / 1000) / 86400;
        // Only days and hours are written to the row.
        holder.daysView.setText("" + days);
        holder.hoursView.setText("" + hours);
    }

    @Override
    public void onFinish() {

    }
}
