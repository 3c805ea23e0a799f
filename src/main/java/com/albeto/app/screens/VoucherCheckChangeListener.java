/*
 * Switches a Voucher_Details_V2 screen between its code displays as a compound button is toggled.
 * Checking sets the screen's showQr to true and unchecking sets it to false. Either way,
 * updateCodeDisplay is then called with the screen's usePosCode flag, the new showQr value, and
 * the layouts, images, voucher and barcode text given at construction.
 */
package com.albeto.app.screens;

class VoucherCheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Voucher_Details_V2 voucherActivity;
    final android.widget.LinearLayout layoutA;
    final android.widget.LinearLayout layoutB;
    final android.widget.ImageView imageA;
    final android.widget.ImageView imageB;
    final ListingModel voucher;
    final android.widget.TextView barcodeText;

    VoucherCheckChangeListener(Voucher_Details_V2 voucherActivity, android.widget.LinearLayout layoutA, android.widget.LinearLayout layoutB, android.widget.ImageView imageA, android.widget.ImageView imageB, ListingModel voucher, android.widget.TextView barcodeText) {
        this.voucherActivity = voucherActivity;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.imageA = imageA;
        this.imageB = imageB;
        this.voucher = voucher;
        this.barcodeText = barcodeText;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // showQr is stored on the screen before the call, so the display and any later reader of
        // showQr agree on the current choice.
        if (isChecked) {
            this.voucherActivity.showQr = true;
            this.voucherActivity.updateCodeDisplay(this.voucherActivity.usePosCode, this.voucherActivity.showQr, this.layoutA, this.layoutB, this.imageA, this.imageB, this.voucher, this.barcodeText);
        } else {
            this.voucherActivity.showQr = false;
            this.voucherActivity.updateCodeDisplay(this.voucherActivity.usePosCode, this.voucherActivity.showQr, this.layoutA, this.layoutB, this.imageA, this.imageB, this.voucher, this.barcodeText);
        }
    }
}
