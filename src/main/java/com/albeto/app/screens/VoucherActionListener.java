/*
 * Selection callback from a voucher's action dialog that opens the calendar dialog, starts a
 * booking task or fetches a travel listing page, and then dismisses the dialog. Which path runs
 * depends on hideRoomList and on whether the hotel's address field is "stay".
 */
package com.albeto.app.screens;

class VoucherActionListener implements SelectionListener {
    final Voucher_Details_V2.VoucherDetailsHolder adapter;
    final Voucher_Details_V2.Hotel item;

    VoucherActionListener(Voucher_Details_V2.VoucherDetailsHolder adapter, Voucher_Details_V2.Hotel item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int v)
    {
        // The city, lowercased with spaces as %20, is used as the area; when the city is empty the
        // area field is used instead, e.g. city "" and area "Old Town" give "old%20town".
        String city = item.getCity().toLowerCase().replace(" ", "%20");
        String area = ((city.equals("") ? item.getArea().toLowerCase().replace(" ", "%20") : city));
        // With the room list hidden, only the first voucher sets the dialog arguments: promo code
        // "month" passes venue name plus description as one label and an empty second label, and
        // any other code passes the service fee and tax label.
        if(adapter.hideRoomList)
        {
            ListingModel voucher = adapter.activity.vouchers.get(0);
            if(voucher.getPromoCode().equals("month"))
            {
                String dateLabel = (new StringBuilder(String.valueOf(voucher.getVenueName()))).append(" ").append(voucher.getDescription()).toString();
                adapter.activity.showCalendarDialog(true, dateLabel, "", voucher.getPromoCode(), item);
            } else
            {
                adapter.activity.showCalendarDialog(true, voucher.getServiceFee(), voucher.getTaxLabel(), voucher.getPromoCode(), item);
            }
        } else
        if(item.getAddress().equals("stay"))
        {
            // For "stay" items the booking task gets the website, the name twice, the phone and
            // the derived area, with a price of 0 and a false flag.
            adapter.activity.new BookingTask(item.getWebsite(), item.getName(), item.getName(), item.getPhone(), 0.0D, false, area, "", "", "").execute(new String[0]);
        } else
        if(!item.getAddress().equals("stay"))
        {
            area.equals("");
            // The listing URL puts the item's website value between a fixed path prefix and fixed
            // trailing segments.
            String url = (new StringBuilder("https://listings.example/business/listing/on/guide/Malaysia/")).append(item.getWebsite()).append("/").append("@travelStore").append("/").append("d-only").toString();
            TravelDataFetcher dataFetcher = new TravelDataFetcher(adapter.activity.context, url, "");
            dataFetcher.execute(new String[0]);
        }
        // Runs on every path, so the dialog closes even when the calendar or a background task has
        // been started.
        adapter.dialog.dismiss();
    }

}
