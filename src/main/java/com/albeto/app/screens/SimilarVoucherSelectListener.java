package com.albeto.app.screens;

/**
 * Starts a ShareVoucherTask for the customer bound to this listener. The position argument is
 * unused.
 */
class SimilarVoucherSelectListener implements SelectionListener {
    final Voucher_List_Similar_V2.ReferralAdapter adapter;
    final Voucher_List_Similar_V2.ReferralCustomer customer;

    SimilarVoucherSelectListener(Voucher_List_Similar_V2.ReferralAdapter referralAdapter, Voucher_List_Similar_V2.ReferralCustomer referralcustomer) {
        this.adapter = referralAdapter;
        this.customer = referralcustomer;
    }

    @Override
    public void onSelected(int position) {
        // An AsyncTask instance can run only once, so each selection builds a new task.
        this.adapter.activity.new ShareVoucherTask(this.adapter.voucherId, this.customer.getCustomerId()).execute(new String[0]);
    }
}
