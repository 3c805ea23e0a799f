/*
 * Shares the current voucher with the chosen customer by starting the share task.
 */
package com.albeto.app.screens;

class VoucherRedeemListener implements SelectionListener {
    final Voucher_Details_V2.CustomerAdapter adapter;
    final Voucher_Details_V2.Customer item;
    VoucherRedeemListener(Voucher_Details_V2.CustomerAdapter adapter, Voucher_Details_V2.Customer item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    public void onSelected(int position) {
        // The position argument is ignored. The voucher receive id comes from the activity, and
        // the customer id from this listener's item.
        adapter.activity.new ShareVoucherTask(adapter.activity.voucherReceiveId, item.getCustomerId()).execute();
    }
}
