/*
 * On selection, starts a new SendInviteTask on the outer Referral_Agent_Details screen for this
 * voucher item's customer id, handing over the adapter's dialog. A new task object is built for
 * each selection.
 */
package com.albeto.app.screens;

class ReferralAgentCallback implements SelectionListener {
    final Referral_Agent_Details.VoucherItem voucherItem;
    final Referral_Agent_Details.VoucherAdapter adapter;

    ReferralAgentCallback(Referral_Agent_Details.VoucherAdapter voucherAdapter, Referral_Agent_Details.VoucherItem voucherItem) {
        this.adapter = voucherAdapter;
        this.voucherItem = voucherItem;
    }

    @Override
    public void onSelected(int i) {
        this.adapter.outer.new SendInviteTask(this.voucherItem.getCustomerId(), this.adapter.dialog).execute(new String[0]);
    }
}
