/*
 * When the adapter hides details, closes its dialog and opens the date dialog for the chosen
 * package, labelled from the activity's first voucher.
 */
package com.albeto.app.screens;

class VoucherSelectListener3 implements SelectionListener {

    final Voucher_Details_V2.BookingPackageAdapter adapter;
    final Voucher_Details_V2.BookingEngine packageInfo;
    VoucherSelectListener3(Voucher_Details_V2.BookingPackageAdapter adapter,Voucher_Details_V2.BookingEngine packageInfo) {
        this.adapter = adapter;
        this.packageInfo = packageInfo;
    }

    @Override
    public void onSelected(int index) {

        // With hideDetails false, a selection does nothing. The index is never read.
        if(adapter.hideDetails) {
            adapter.dialog.dismiss();
            // vouchers must be non-empty, or get(0) throws IndexOutOfBoundsException.
            ListingModel voucher = adapter.activity.vouchers.get(0);
            if (voucher.getPromoCode().equals("month")) {
                // For "month", the venue name and the description joined by a space form the
                // label, and the second text is empty.
                String monYYYY = voucher.getVenueName()+" "+voucher.getDescription();
                adapter.activity.showDateDialog(false, monYYYY, "", voucher.getPromoCode(),packageInfo);
            }else{
                adapter.activity.showDateDialog(false, voucher.getServiceFee(), voucher.getTaxLabel(),voucher.getPromoCode(),packageInfo);

            }
        }
    }
}
