package com.albeto.app.screens;

class VoucherRedeemListener implements SelectionListener {
    final Voucher_Details_V2.CustomerAdapter holder;
    final Voucher_Details_V2.Customer item;
    VoucherRedeemListener(Voucher_Details_V2.CustomerAdapter holder, Voucher_Details_V2.Customer item){
        this.holder = holder;
        this.item = item;
    }
    @Override
    public void onSelected(int position) {
        // The customer comes from the row bound at construction, not from the position argument.
        holder.activity.new ShareVoucherTask(holder.activity.voucherReceiveId, item.getCustomerId()).execute();
    }
}
