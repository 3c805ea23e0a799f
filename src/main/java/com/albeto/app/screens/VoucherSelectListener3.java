package com.albeto.app.screens;

class VoucherSelectListener3 implements SelectionListener {

    final Voucher_Details_V2.BookingPackageAdapter adapter;
    final Voucher_Details_V2.BookingEngine callback;
    VoucherSelectListener3(Voucher_Details_V2.BookingPackageAdapter adapter0,Voucher_Details_V2.BookingEngine callback0) {
        adapter = adapter0;
        callback = callback0;
    }

    @Override
    public void onSelected(int index) {

        // Does nothing unless hideDetails is set. It always uses the first voucher.
        if(adapter.hideDetails) {
            adapter.dialog.dismiss();
            ListingModel dsc = adapter.activity.vouchers.get(0);
            // For promo code "month", the label is the venue name and description joined by a
            // space. Otherwise the service fee and tax label are passed.
            if (dsc.getPromoCode().equals("month")) {
                String monYYYY = dsc.getVenueName()+" "+dsc.getDescription();
                adapter.activity.showDateDialog(false, monYYYY, "", dsc.getPromoCode(),callback);
            }else{
                adapter.activity.showDateDialog(false, dsc.getServiceFee(), dsc.getTaxLabel(),dsc.getPromoCode(),callback);

            }
        }
    }
}
