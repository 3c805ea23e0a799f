/*
 * Switches a voucher details screen to its details-style code view when tapped. The price tab is
 * styled off, the details tab is styled on, the screen's usePosCode flag is set, and the code area
 * is redrawn. The views and the voucher are captured at construction and handed unchanged to
 * updateCodeDisplay, which also reads the screen's current showQr value, so the QR choice survives
 * the switch.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VoucherDetailsClickListener3 implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;
        final RelativeLayout priceLayout; 
        final TextView priceText; 
        final RelativeLayout detailsLayout; 
        final TextView detailsText; 
        final LinearLayout expandLayout; 
        final LinearLayout collapseLayout;
        final ImageView expandIcon; 
        final ImageView collapseIcon; 
        final ListingModel voucher; 
        final TextView statusText; 

        VoucherDetailsClickListener3(Voucher_Details_V2 voucherDetails,
                                     RelativeLayout priceLayout,
                                     TextView priceText,
                                     RelativeLayout detailsLayout,
                                     TextView detailsText,
                                     LinearLayout expandLayout,
                                     LinearLayout collapseLayout,
                                     ImageView expandIcon,
                                     ImageView collapseIcon,
                                     ListingModel voucher,
                                     TextView statusText) {
            this.voucherDetails = voucherDetails;
            this.priceLayout = priceLayout;
            this.priceText = priceText;
            this.detailsLayout = detailsLayout;
            this.detailsText = detailsText;
            this.expandLayout = expandLayout;
            this.collapseLayout = collapseLayout;
            this.expandIcon = expandIcon;
            this.collapseIcon = collapseIcon;
            this.voucher = voucher;
            this.statusText = statusText;
        }

        @Override
        public void onClick(View v) {
            // The two styleTypeButton calls act as a pair, so only one of the two tabs looks
            // selected.
            voucherDetails.styleTypeButton(priceLayout, priceText, false);
            voucherDetails.styleTypeButton(detailsLayout, detailsText, true);
            // This flag is set before updateCodeDisplay because that call reads the field's new
            // value; swapping the order would redraw with the old mode. Repeated taps leave the
            // flag true and just redraw.
            voucherDetails.usePosCode = true;
            voucherDetails.updateCodeDisplay(voucherDetails.usePosCode,
                    voucherDetails.showQr,
                    expandLayout,
                    collapseLayout,
                    expandIcon,
                    collapseIcon,
                    voucher,
                    statusText);
        }
}
