/*
 * Handles picking an outlet in the dialog of PO_Voucher_Detail.OutletAdapter. With hideAction set,
 * it opens the voucher detail's calendar dialog using the first entry of voucherDetail.vouchers.
 * Otherwise a "stay" outlet starts OwnerTask and any other type fetches travel data through
 * TravelDataFetcher. The dialog is dismissed in every branch, and the pos argument is not read.
 */
package com.albeto.app.screens;

class VoucherSelectListener2 implements SelectionListener {
    final PO_Voucher_Detail.OutletAdapter parent;
    final PO_Voucher_Detail.Hotel voucher;

    VoucherSelectListener2(PO_Voucher_Detail.OutletAdapter parent, PO_Voucher_Detail.Hotel voucher) {
        this.parent = parent;
        this.voucher = voucher;
    }

    @Override
    public void onSelected(int pos) {
        // Spaces become %20, so "New Town" turns into "new%20town". An empty city falls back to
        // the state, encoded the same way.
        String cityName = voucher.getCity().toLowerCase().replace(" ", "%20");

        if (cityName.equals("")) {
            cityName = voucher.getState().toLowerCase().replace(" ", "%20");
        }
        if (parent.hideAction) {
            ListingModel apiVoucher = parent.voucherDetail.vouchers.get(0);
            // For a "month" promo, the calendar gets a message joined from the venue name and
            // description plus an empty label. Other codes pass the service fee and the tax label
            // instead.
            if (apiVoucher.getPromoCode().equals("month")) {
                String msg = apiVoucher.getVenueName() + " " + apiVoucher.getDescription();
                parent.voucherDetail.showCalendarDialog(true, msg, "", apiVoucher.getPromoCode(), voucher);
            } else {
                parent.voucherDetail.showCalendarDialog(true, apiVoucher.getServiceFee(), apiVoucher.getTaxLabel(), apiVoucher.getPromoCode(), voucher);
            }
        } else {
            if (voucher.getType().equals("stay")) {
                parent.voucherDetail.new OwnerTask(voucher.getPostId(),
                        voucher.getName(), voucher.getName(),
                        voucher.getBookingEngineUrl(), 0.0, false,
                        cityName, "", "", "")
                        .execute();
            } else if (!voucher.getType().equals("stay")) {
                if (cityName.equals("")) {
                    cityName = "";
                }
                String url = "https://listings.example/business/listing/on/guide/Malaysia/"
                        + voucher.getPostId()
                        + "/@travelStore/d-only";

                new TravelDataFetcher(parent.voucherDetail.context, url, "").execute();
            }
        }
        parent.dialog.dismiss();
    }
}
